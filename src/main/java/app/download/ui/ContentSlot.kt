/*
 * Implements three composable content blocks in one function object, and the constructor that is
 * called decides which block runs. Each constructor stores a kind code plus three values whose
 * roles depend on that kind. invoke casts them back and draws one of three things: a RenameDialog,
 * a card column with an optional native ad, a text line and two buttons, or a BackRouteHandler.
 * Each block caches its callback wrapper in the composer's remembered slot and rebuilds it only
 * when its inputs change.
 */
package app.download.ui

import ads.CallbackAdapter
import ads.NativeAdComposables
import android.app.Activity
import app.config.MediaUtils
import app.navigation.BackRouteHandlerKt
import app.ui.ResultUtils
import com.bumptech.glide.f_2
import dimens.ScaledUnits
import fonts.FontFactory
import labels.DialogButtonContents
import layout.Arrangements
import layout.ColumnContentScope
import layout.ColumnPolicies
import layout.LayoutModifiers
import layout.RenameDialogKt
import layout.RowPolicies
import layout.RowScopeImpl
import layout.SizeModifiers
import material.ButtonColorDefaults
import material.ButtonComposables
import material.TextComposables
import navigation.RouteController
import navigation.RouteEntry
import node.NodeSetters
import routes.RouteEventHandler
import runtime.ComposerMarkers
import runtime.NodeUpdater
import runtime.SlotComposer
import shape.RoundedShapes
import text.TextAlignment
import ui.Alignments
import ui.EmptyModifier
import ui.ModifierMaterializer

/**
 * kind selects the branch in invoke: 0, 1, or any other value. callback, label and action are
 * untyped because each constructor stores different types in them, and invoke casts them back to
 * match.
 */
class ContentSlot private constructor(
    val kind: Int,
    val callback: Any?,
    val label: Any?,
    val action: Function<*>,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Kind 1: the first function becomes the first button's click handler, the second becomes the
     * second button's, and activity is kept in label for the network and storage checks.
     */
    constructor(
        activity: Activity,
        showRename: Function0<Unit>,
        showExit: Function0<Unit>,
    ) : this(1, showRename, activity, showExit)

    /**
     * Kind 2: the controller, route string and navigate callback are the three inputs watched for
     * change before the event handler is rebuilt.
     */
    constructor(
        navController: RouteController,
        currentRoute: String,
        onNavigate: Function1<String, Unit>,
    ) : this(2, navController, currentRoute, onNavigate)

    /**
     * Kind 0: updateFilename is passed to RenameDialog as its fourth argument, and onNavigate is
     * wrapped before it is passed as the last one.
     */
    constructor(
        currentRoute: String,
        onNavigate: Function1<String, Unit>,
        updateFilename: Function0<Unit>,
    ) : this(0, updateFilename, currentRoute, onNavigate)

    /**
     * p1 is the receiver scope or route entry, p2 the composer and p3 the change flags, and each
     * branch casts them to the types it expects.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Unit {
        // Sentinel for a remembered slot that has never been written, so the first composition
        // always builds the cached callback.
        val empty = ComposerMarkers.empty
        when (kind) {
            // Bottom-sheet content: the rename dialog
            0 -> {
                val label = label as String
                val action = action as Function1<String, Unit>
                val callback = callback as Function0<Unit>
                val column = p1 as ColumnContentScope
                val snapshot = p2 as SlotComposer
                val flags = p3 as Int
                // The body runs only if shouldExecute agrees. For example, flags 16 gives (16 and
                // 0x11) == 16, so the second argument is false, while flags 17 gives 17 and a true
                // argument.
                if (snapshot.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val actionChanged = snapshot.changed(action)
                    var onRename = snapshot.rememberedValue()
                    // The adapter is rebuilt only when action changed or the slot is empty, so
                    // RenameDialog gets the same instance across recompositions otherwise.
                    if (actionChanged || onRename === empty) {
                        onRename = CallbackAdapter(action, 4)
                        snapshot.updateRememberedValue(onRename)
                    }
                    RenameDialogKt.RenameDialog(0, snapshot, label, callback, onRename as Function1<String, Unit>)
                } else {
                    // Skipping keeps the earlier output of this group in place instead of
                    // redrawing it.
                    snapshot.skipToGroupEnd()
                }
            }

            // Card content: optional native ad, a text line and a row of two buttons
            1 -> {
                val label = label as Activity
                val callback = callback as Function0<Unit>
                val action = action as Function0<Unit>
                val card = p1 as ColumnContentScope
                val snapshot = p2 as SlotComposer
                val flags = p3 as Int
                if (snapshot.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val modifier = EmptyModifier.instance
                    val columnModifier = LayoutModifiers.paddingEdges(
                        SizeModifiers.fillMaxWidth(modifier, 1.0f),
                        0.0f,
                        0.0f,
                        0.0f,
                        ScaledUnits.dp(10, snapshot),
                        7,
                    )
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(
                        Arrangements.columnArrangement,
                        Alignments.horizontalAlignment,
                        snapshot,
                        48,
                    )
                    val columnKeyHash = snapshot.compoundKeyHash.hashCode()
                    val columnLocals = snapshot.currentLocals()
                    val columnContent = ModifierMaterializer.materialize(snapshot, columnModifier)
                    val nodeFactory = NodeSetters.nodeFactory
                    // Each layout node follows the same order: open a reusable node, create it
                    // while inserting or reuse the existing one, then set measure policy, locals,
                    // key hash, init block and modifier. Its children are emitted before the
                    // matching end(true).
                    snapshot.startReusableNode()
                    if (snapshot.inserting) {
                        snapshot.createNode(nodeFactory)
                    } else {
                        snapshot.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.setMeasurePolicy
                    NodeUpdater.set(snapshot, columnPolicy, setMeasurePolicy)
                    val setLocals = NodeSetters.setLocals
                    NodeUpdater.set(snapshot, columnLocals, setLocals)
                    val setKeyHash = NodeSetters.setKeyHash
                    NodeUpdater.setCompositeKeyHash(snapshot, columnKeyHash, setKeyHash)
                    val initBlock = NodeSetters.initBlock
                    NodeUpdater.initNode(snapshot, initBlock)
                    val setModifier = NodeSetters.setModifier
                    NodeUpdater.set(snapshot, columnContent, setModifier)
                    // The ad and its 8 dp spacer are drawn only when isStorageReady is false and
                    // the network is available.
                    if (!MediaUtils.isStorageReady(label) && MediaUtils.isNetworkAvailable(label)) {
                        // Both branches open and close a replace group with a distinct key, so
                        // switching between ad and no ad swaps one group rather than shifting
                        // later slots.
                        snapshot.startReplaceGroup(-669957643)
                        LayoutModifiers.spacer(snapshot, SizeModifiers.height(modifier, ScaledUnits.dp(8, snapshot)))
                        NativeAdComposables.NativeAdSection(null, snapshot, 0)
                        snapshot.end(false)
                    } else {
                        snapshot.startReplaceGroup(-669836557)
                        snapshot.end(false)
                    }
                    LayoutModifiers.spacer(snapshot, SizeModifiers.height(modifier, ScaledUnits.dp(8, snapshot)))
                    // The title fills the width with 10 dp horizontal padding and uses 13 sp text.
                    val title = ResultUtils.getString(2131951809, snapshot)
                    val titleSize = ScaledUnits.sp(13, snapshot)
                    val titleColor = f_2.j(2131100774, snapshot)
                    val titleFont = ResultUtils.fontFamily(FontFactory.font(2131296257, null, 14))
                    TextComposables.Text(
                        title,
                        SizeModifiers.fillMaxWidth(
                            LayoutModifiers.paddingAxesDefault(modifier, ScaledUnits.dp(10, snapshot), 0.0f, 2),
                            1.0f,
                        ),
                        titleColor,
                        titleSize,
                        null,
                        null,
                        titleFont,
                        0L,
                        null,
                        TextAlignment(3),
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        snapshot,
                        0,
                        0,
                        130480,
                    )
                    LayoutModifiers.spacer(snapshot, SizeModifiers.height(modifier, ScaledUnits.dp(10, snapshot)))
                    val rowModifier = LayoutModifiers.paddingAxes(
                        SizeModifiers.fillMaxWidth(modifier, 1.0f),
                        ScaledUnits.dp(10, snapshot),
                        ScaledUnits.dp(5, snapshot),
                    )
                    // The row spaces its children 8 dp apart, and each button below has weight 1,
                    // so the two buttons split the remaining width equally.
                    val rowPolicy = RowPolicies.rowMeasurePolicy(
                        Arrangements.spacedBy(ScaledUnits.dp(8, snapshot)),
                        Alignments.verticalAlignment,
                        snapshot,
                        48,
                    )
                    val rowKeyHash = snapshot.compoundKeyHash.hashCode()
                    val rowLocals = snapshot.currentLocals()
                    val rowContent = ModifierMaterializer.materialize(snapshot, rowModifier)
                    snapshot.startReusableNode()
                    if (snapshot.inserting) {
                        snapshot.createNode(nodeFactory)
                    } else {
                        snapshot.useNode()
                    }
                    NodeUpdater.set(snapshot, rowPolicy, setMeasurePolicy)
                    NodeUpdater.set(snapshot, rowLocals, setLocals)
                    NodeUpdater.setCompositeKeyHash(snapshot, rowKeyHash, setKeyHash)
                    NodeUpdater.initNode(snapshot, initBlock)
                    NodeUpdater.set(snapshot, rowContent, setModifier)
                    val rowScope = RowScopeImpl.INSTANCE
                    val firstButtonModifier = SizeModifiers.height(
                        RowScopeImpl.weight(rowScope, modifier, 1.0f),
                        ScaledUnits.dp(32, snapshot),
                    )
                    val firstButtonShape = RoundedShapes.rounded(ScaledUnits.dp(7, snapshot))
                    // The first button fires callback, which is the first function given to the
                    // kind-1 constructor.
                    ButtonComposables.Button(
                        callback,
                        firstButtonModifier,
                        false,
                        firstButtonShape,
                        ButtonColorDefaults.colors(f_2.j(2131099834, snapshot), 0L, 0L, 0L, snapshot, 14),
                        null,
                        null,
                        null,
                        DialogButtonContents.firstButtonLabel,
                        snapshot,
                        805306368,
                        484,
                    )
                    // The second button fires action and matches the first in height, corner
                    // radius and weight, differing only in color and label.
                    ButtonComposables.Button(
                        action,
                        SizeModifiers.height(RowScopeImpl.weight(rowScope, modifier, 1.0f), ScaledUnits.dp(32, snapshot)),
                        false,
                        RoundedShapes.rounded(ScaledUnits.dp(7, snapshot)),
                        ButtonColorDefaults.colors(f_2.j(2131099812, snapshot), 0L, 0L, 0L, snapshot, 14),
                        null,
                        null,
                        null,
                        DialogButtonContents.secondButtonLabel,
                        snapshot,
                        805306368,
                        484,
                    )
                    // The first end closes the row node and the second closes the column, and both
                    // must run for the node and group nesting to stay balanced.
                    snapshot.end(true)
                    snapshot.end(true)
                } else {
                    snapshot.skipToGroupEnd()
                }
            }

            // Navigation destination content
            else -> {
                val callback = callback as RouteController
                val label = label as String
                val action = action as Function1<String, Unit>
                val backStackEntry = p1 as RouteEntry
                val snapshot = p2 as SlotComposer
                p3 as Int
                // The non-short-circuit or makes all three change checks run every time, so each
                // compared value is recorded even when an earlier one already reports a change.
                val changed = snapshot.changedInstance(callback) or snapshot.changed(label) or snapshot.changed(action)
                var onEvent = snapshot.rememberedValue()
                if (changed || onEvent === empty) {
                    onEvent = RouteEventHandler(callback, label, action, 1)
                    snapshot.updateRememberedValue(onEvent)
                }
                // This branch has no skip check, so BackRouteHandler is called on every invocation
                // with the cached or new handler.
                BackRouteHandlerKt.BackRouteHandler(onEvent as Function1<*, *>, snapshot, 0)
            }
        }
    }
}
