/*
 * Builds one of three composable bodies chosen by kind, each taking a SlotComposer as the second
 * argument. For kinds other than 0, change flags come as the third argument. Kind 0 builds and
 * returns a pointer-input modifier. Its handler shares a remembered TaskScope and a nullable
 * StateHolder with a disposable ClearStateEffect. Kind 1 emits a column node holding a title, a
 * subtitle, a spacer, a divider and a primary section; any other kind emits a list item.
 * rememberedValue takes no key, so remembered values come back by position, and each branch has to
 * make the same sequence of rememberedValue and changed calls on every pass.
 */
package app.work

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.animation.ClearStateEffect
import app.arrange.Arrangements
import app.arrange.ColumnPolicies
import app.arrange.LayoutKit
import app.arrange.Sizes
import app.callbacks.CallbackLambda
import app.coroutines.TaskScope
import app.fonts.FontWeights
import app.foundation.Backgrounds
import app.graphics.Shapes
import app.input.PointerInputs
import app.material.Dividers
import app.material.TextComponents
import app.modifier.Alignments
import app.modifier.EmptyModifier
import app.modifier.ModifierMaterializer
import app.nodefactory.NodeUpdaters
import app.runtime.ComposeChangedFlags
import app.runtime.ComposerEmpty
import app.runtime.SlotComposer
import app.runtime.StateHolder
import app.screens.ScreenSections
import app.support.RuntimeHelpers
import app.typeface.AppFonts
import kotlin.Unit

/**
 * content is passed on to whatever the chosen kind builds: through rememberUpdatedState for kind
 * 0, and inside a remembered CallbackLambda otherwise. kind is fixed at construction and picks the
 * branch on every invoke; any value other than 0 or 1 takes the list-item branch.
 */
class ComposableLambdaFunction(
    val content: Function1<Any?, Any?>,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * p1 is never read. p2 must be the SlotComposer, and for kinds other than 0, p3 must be an
     * Int, or the casts throw ClassCastException. Kind 0 returns the modifier; the other kinds
     * return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p2 as SlotComposer
                // Opens a replace group that the end(false) call closes, so the four remembered
                // slots below sit inside one group; returning between them would leave the group
                // open.
                composer.startReplaceGroup(-102778667)
                val empty = ComposerEmpty.marker
                var remembered = composer.rememberedValue()
                // The marker means this slot has not been written yet; once written, later passes
                // get the same scope back, so the handler below keeps a stable scope.
                if (remembered === empty) {
                    remembered = ComposeChangedFlags.createScope(kotlin.coroutines.g_2.a, composer)
                    composer.updateRememberedValue(remembered)
                }
                val scope = remembered as TaskScope
                var remembered2 = composer.rememberedValue()
                if (remembered2 === empty) {
                    // The holder starts at null and is kept across passes; ClearStateEffect and
                    // PressGestureHandler both receive this same holder, which is how they share
                    // it.
                    remembered2 = ComposeChangedFlags.mutableStateOf(null)
                    composer.updateRememberedValue(remembered2)
                }
                val pressState = remembered2 as StateHolder
                val updatedContent = ComposeChangedFlags.rememberUpdatedState(content, composer)
                // The key is always null, so this check compares the same constant on every pass;
                // the effect is mainly rebuilt when its slot is still empty.
                val changedInvalidate = composer.changed(null)
                var remembered3 = composer.rememberedValue()
                if (changedInvalidate || remembered3 === empty) {
                    remembered3 = ClearStateEffect(pressState, 3)
                    composer.updateRememberedValue(remembered3)
                }
                // The effect is registered with a null key and gets the ClearStateEffect built
                // from pressState.
                ComposeChangedFlags.disposableEffect(null, remembered3 as Function1<Any?, Any?>, composer)
                val changedScope = composer.changedInstance(scope)
                val changedInput = composer.changed(null)
                val changedContent = composer.changed(updatedContent)
                var remembered4 = composer.rememberedValue()
                // Non-short-circuit or makes all three changed calls run on every pass, keeping
                // the call sequence identical; with || a true changedScope would skip the other
                // two calls and shift later positional reads. The handler is rebuilt when any
                // check reports a change or the slot is empty.
                if (changedScope or changedInput or changedContent || remembered4 === empty) {
                    remembered4 = PressGestureHandler(scope, pressState, updatedContent)
                    composer.updateRememberedValue(remembered4)
                }
                val handler = remembered4 as PointerInputEventHandler
                val modifier = PointerInputs.pointerInput(EmptyModifier.instance, null, handler)
                // The group is closed before the modifier is returned, so the caller gets a
                // finished modifier and no open group.
                composer.end(false)
                return modifier
            }
            1 -> {
                val composer = p2 as SlotComposer
                val i = p3 as Int
                // shouldExecute gets bit 0x1 of the flags and whether the 0x11 bits differ from
                // 0x10. For example, i = 0x10 passes false, while 0 or 0x11 pass true. When it
                // returns false, skipToGroupEnd runs and nothing below executes.
                if (composer.shouldExecute(i and 0x1, (i and 0x11) != 0x10)) {
                    val backgroundColor = com.bumptech.glide.f_2.j(2131100668, composer)
                    val shape = Shapes.rectangle
                    val modifierRoot = EmptyModifier.instance
                    val backgroundModifier = Backgrounds.background(modifierRoot, backgroundColor, shape)
                    val measurePolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, composer, 0)
                    // Long.hashCode folds the 64-bit key into an Int by xoring its halves:
                    // 0x1_00000002 gives 3.
                    val hashCode = java.lang.Long.hashCode(composer.compoundKeyHash)
                    val localMap = composer.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, backgroundModifier)
                    val nodeFactory = NodeUpdaters.nodeFactory
                    // startReusableNode pairs with the end(true) call at the end of this branch;
                    // everything emitted in between becomes a child of this node.
                    composer.startReusableNode()
                    // inserting chooses between creating a node from nodeFactory and reusing the
                    // current one; both paths then get the same updates.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // Updates run in a fixed order: measure policy, local map, key hash, a verify
                    // pass, then the materialized modifier. The Int hash goes through applyKeyHash
                    // instead of applyUpdate.
                    ComposeChangedFlags.applyUpdate(composer, measurePolicy, NodeUpdaters.setMeasurePolicy)
                    ComposeChangedFlags.applyUpdate(composer, localMap, NodeUpdaters.setLocalMap)
                    ComposeChangedFlags.applyKeyHash(composer, hashCode, NodeUpdaters.setKeyHash)
                    ComposeChangedFlags.runUpdate(composer, NodeUpdaters.verifyNode)
                    ComposeChangedFlags.applyUpdate(composer, materialized, NodeUpdaters.setModifier)
                    val stringResource = RuntimeHelpers.stringResource(2131952259, composer)
                    // start (12f) feeds the title's padding, both paddingSymmetric calls for the
                    // texts, the spacer height and the divider padding, so changing it moves all
                    // of them together.
                    val start = 12.0f
                    val titleTopPadding = LayoutKit.paddingEach(modifierRoot, 0.0f, start, 0.0f, 0.0f, 13)
                    val titleModifier = LayoutKit.paddingSymmetric(titleTopPadding, start, 0.0f, 2)
                    val titleColor = com.bumptech.glide.f_2.j(2131100774, composer)
                    val titleSize = com.bumptech.glide.f_2.v(16)
                    val titleWeight = FontWeights.titleWeight
                    val fontFamily = AppFonts.primary
                    // fontFamily is read once for the title and reused for the subtitle.
                    TextComponents.text(
                        stringResource,
                        titleModifier,
                        titleColor,
                        titleSize,
                        null,
                        titleWeight,
                        fontFamily,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        1772592,
                        0,
                        130960,
                    )
                    // The subtitle differs from the title only in its string resource, its padding
                    // value (6 against 12), the value passed to f_2.v (13 against 16) and its
                    // weight; both texts pass the same color lookup and the same trailing
                    // arguments.
                    val stringResource2 = RuntimeHelpers.stringResource(2131951913, composer)
                    val subtitleTopPadding = LayoutKit.paddingEach(modifierRoot, 0.0f, 6.0f, 0.0f, 0.0f, 13)
                    val subtitleModifier = LayoutKit.paddingSymmetric(subtitleTopPadding, start, 0.0f, 2)
                    val subtitleColor = com.bumptech.glide.f_2.j(2131100774, composer)
                    val subtitleSize = com.bumptech.glide.f_2.v(13)
                    val subtitleWeight = FontWeights.subtitleWeight
                    TextComponents.text(
                        stringResource2,
                        subtitleModifier,
                        subtitleColor,
                        subtitleSize,
                        null,
                        subtitleWeight,
                        fontFamily,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        1772592,
                        0,
                        130960,
                    )
                    LayoutKit.spacer(composer, Sizes.height(modifierRoot, start))
                    val dividerModifier = LayoutKit.paddingSymmetric(modifierRoot, start, 0.0f, 2)
                    val dividerColor = com.bumptech.glide.f_2.j(2131099675, composer)
                    Dividers.horizontalDivider(dividerModifier, 0.0f, dividerColor, composer, 6, 2)
                    val callback = content
                    val changedCallback = composer.changed(callback)
                    var f = composer.rememberedValue()
                    // A new CallbackLambda is remembered only when content is reported changed or
                    // the slot is empty, so primarySection receives the same function object
                    // across passes while content stays the same.
                    if (changedCallback || f === ComposerEmpty.marker) {
                        f = CallbackLambda(callback, 20)
                        composer.updateRememberedValue(f)
                    }
                    // Called before end(true), so the section is emitted inside the column node.
                    ScreenSections.primarySection(f as Function1<Any?, Any?>, composer, 0)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p2 as SlotComposer
                val i = p3 as Int
                if (composer.shouldExecute(i and 0x1, (i and 0x11) != 0x10)) {
                    val content = content
                    val changedContent = composer.changed(content)
                    var f = composer.rememberedValue()
                    if (changedContent || f === ComposerEmpty.marker) {
                        // This branch wraps content with CallbackLambda argument 0x15 (21) where
                        // kind 1 uses 20. No node is opened, so listItem is emitted straight into
                        // the caller's group, and no end call follows.
                        f = CallbackLambda(content, 0x15)
                        composer.updateRememberedValue(f)
                    }
                    ScreenSections.listItem(f as Function1<Any?, Any?>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
