/*
 * Runs one of several two-argument bodies, chosen by the integer id fixed at construction, so a
 * single class can serve as several composable bodies, a draw callback and an item handler. Ids 0
 * to 8 each cast p1 and p2 to the types their branch expects, and every other id is treated as an
 * indexed item handler. Branches 4 to 7 skip to the group end when the low two bits of the changed
 * flags in p2 equal 2 and the composer allows skipping, while ids 1, 3 and 8 only forward capture
 * and secondCapture to a helper. Every branch returns Unit.
 */
package uilayout

import actions.IndexedAction
import callbacks.IndexedCallback
import changes.Ops
import com.google.android.gms.internal.consent_sdk.I2_2
import composable.ComposableBlock
import contentcapture.CaptureManager
import drawing.Backgrounds
import foundation.Arrangements
import foundation.Boxes
import foundation.Insets
import foundation.LinearScopeInstance
import foundation.MeasurePolicies
import foundation.PaddingModifiers
import foundation.Paddings
import foundation.SizeModifiers
import graphics.DrawCanvas
import graphics.GraphicsModifiers
import graphicslayer.DrawLayer
import kotlin.jvm.internal.Lambda
import material.BarDefaults
import material.ColorSet
import material.Containers
import material.RowDefaults
import material.ShapeResolver
import material.Texts
import material.TypeScale
import node.Coordinator
import node.DrawAction
import node.NodeSetters
import node.Owners
import platform.HostView
import platform.IdFilter
import runtime.CompositionRecorder
import runtime.EmptySlot
import runtime.InvalidationTools
import runtime.RuntimeErrors
import runtime.RuntimeHelpers
import runtime.StateHolder
import semantics.SemanticsItem
import semantics.SemanticsModifiers
import text.TextAppearance
import ui.Alignments
import ui.EmptyModifier
import ui.ModifierChain
import ui.ModifierMaterializer

/**
 * Two-argument body shared by several composables and callbacks; [id] selects which one runs,
 * [capture] and [secondCapture] hold the values it closes over.
 */
class ComposeLambda(
    @JvmField val id: Int,
    @JvmField val capture: Any?,
    @JvmField val secondCapture: Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Maps its arguments onto the primary constructor: o becomes capture and function becomes
     * secondCapture; the third int is discarded, so it has no effect on behaviour.
     */
    constructor(o: Any?, function: Function2<*, *, *>?, ignored: Int, id: Int) : this(id, o, function)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Fetched for every id, though only ids 4 and 6 use them, as the content receiver and as
        // the start of their modifier chains.
        val scope = LinearScopeInstance.INSTANCE
        val emptyModifier = EmptyModifier.INSTANCE
        when (id) {
            0 -> {
                val composer = p1 as CompositionRecorder
                val changed = (p2 as Number).toInt()
                // The first argument is bit 0 of changed, and the second is true unless the low
                // two bits equal 2; for example, changed = 2 gives shouldRun(0, false), and
                // changed = 3 gives shouldRun(1, true).
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    val active = (capture as HostState).active.value as Boolean
                    val content = secondCapture as Function2<Any?, Any?, Unit>
                    // The group is opened with active before changed(active) compares it, so the
                    // comparison is recorded inside this reusable group.
                    composer.startReusable(active)
                    val activeChanged = composer.changed(active)
                    if (active) {
                        content.invoke(composer, 0)
                    } else {
                        // Precondition for the inactive path: no nodes may be pending at this
                        // point.
                        if (composer.pendingNodes != 0) {
                            RuntimeErrors.raise("No nodes can be emitted before calling deactivateToEndGroup")
                        }
                        // When inserting there is no earlier content to deactivate, so nothing is
                        // emitted; otherwise an unchanged value lets the group be skipped as is,
                        // and only a switch to inactive records a deactivation.
                        if (!composer.inserting) {
                            if (!activeChanged) {
                                composer.skipGroup()
                            } else {
                                // Deactivate the remaining group and drop its pending invalidations.
                                val reader = composer.reader
                                // start and end are read before skipToEnd moves the reader, so the
                                // removed invalidation range matches the group's remaining slots.
                                val start = reader.current
                                val end = reader.end
                                val changes = composer.changes
                                // The flush comes before the push, so whatever the flush writes
                                // comes ahead of deactivateGroup in the operation list.
                                changes.flush(false)
                                changes.list.operations.push(Ops.deactivateGroup)
                                InvalidationTools.removeRange(start, end, composer.invalidations)
                                composer.reader.skipToEnd()
                            }
                        }
                    }
                    // Reuse mode ends once the reader's parent is back at the group where reuse
                    // began; -1 marks that no group is reusing.
                    if (composer.reusing && composer.reader.parent == composer.reusingGroup) {
                        composer.reusingGroup = -1
                        composer.reusing = false
                    }
                    // Closes the group opened by startReusable on both the active and the inactive
                    // path.
                    composer.end(false)
                } else {
                    // Recomposition is not needed, so the reader moves past the whole group
                    // without invoking content.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = p1 as CompositionRecorder
                (p2 as Number).toInt()
                // The changed flags in p2 are read but not used; the helper always receives
                // updateChangedFlags(1) instead.
                LayoutHelpers.contentLayout(
                    capture as ModifierChain,
                    secondCapture as Function2<Any?, Any?, Unit>,
                    composer,
                    RuntimeHelpers.updateChangedFlags(1)
                )
                return Unit
            }
            2 -> {
                val canvas = p1 as DrawCanvas
                val layer = p2 as DrawLayer
                val coordinator = capture as Coordinator
                val layoutNode = coordinator.layoutNode
                // Drawing happens only for an attached node; for one, the canvas and layer are
                // stored on the coordinator before the draw runs, so the callback can reach them.
                if (layoutNode.attached()) {
                    coordinator.drawCanvas = canvas
                    coordinator.drawLayer = layer
                    // The owner must be a HostView, or this cast throws a ClassCastException.
                    val snapshotObserver = (Owners.require(layoutNode) as HostView).snapshotObserver
                    val callback = Coordinator.drawCallback
                    val action = secondCapture as DrawAction
                    // Runs the draw action under observeReads, so that state reads made while
                    // drawing are tracked against this coordinator with drawCallback.
                    snapshotObserver.observer.observeReads(coordinator, callback, action)
                    coordinator.drawSkipped = false
                } else {
                    // A detached node is not drawn, and the flag records that the draw was
                    // skipped.
                    coordinator.drawSkipped = true
                }
                return Unit
            }
            3 -> {
                val composer = p1 as CompositionRecorder
                (p2 as Number).toInt()
                // As with id 1, the incoming flags are ignored, and a fixed value is derived
                // through updateChangedFlags.
                Containers.container(
                    capture as ModifierChain,
                    secondCapture as ComposableBlock,
                    composer,
                    RuntimeHelpers.updateChangedFlags(391)
                )
                return Unit
            }
            4 -> {
                val composer = p1 as CompositionRecorder
                // For example, p2 = 6 gives 6 and 3 = 2, so the whole group is skipped if canSkip
                // allows it.
                if (((p2 as Number).toInt() and 3) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    // Built inside out: the minimum size from BarDefaults is applied first, and
                    // the captured Paddings are applied on top of it.
                    val modifier = PaddingModifiers.padding(
                        SizeModifiers.minSize(emptyModifier, BarDefaults.minWidth, BarDefaults.minHeight),
                        capture as Paddings
                    )
                    val arrangement = Arrangements.center
                    val alignment = Alignments.center
                    val content = secondCapture as Function3<Any?, Any?, Any?, Unit>
                    val measurePolicy = MeasurePolicies.linear(arrangement, alignment, composer, 54)
                    val keyHash = RuntimeHelpers.compositeKeyHash(composer)
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    val factory = NodeSetters.factory
                    // The order is fixed: start the node, create it when inserting or reuse the
                    // existing one otherwise, apply the setters, run the content, and then close
                    // it; the setters need the node to exist.
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeHelpers.update(composer, measurePolicy, NodeSetters.setMeasurePolicy)
                    RuntimeHelpers.update(composer, locals, NodeSetters.setLocals)
                    val setKeyHash = NodeSetters.setKeyHash
                    // The key hash is written only when inserting or when it differs from the
                    // remembered value, so an unchanged hash triggers no update.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        I2_2.o(keyHash, composer, keyHash, setKeyHash)
                    }
                    RuntimeHelpers.update(composer, materialized, NodeSetters.setModifier)
                    // Content runs before end(true) closes the node, so whatever it emits becomes
                    // children of this node.
                    content.invoke(scope, composer, 6)
                    composer.end(true)
                }
                return Unit
            }
            5 -> {
                val composer = p1 as CompositionRecorder
                if (((p2 as Number).toInt() and 3) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    // The captured TypeScale's textStyle is provided to the content block.
                    Texts.provideStyle((capture as TypeScale).textStyle, secondCapture as ComposableBlock, composer, 0)
                }
                return Unit
            }
            6 -> {
                val composer = p1 as CompositionRecorder
                if (((p2 as Number).toInt() and 3) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    // The chain applies full width first, then the captured insets as padding,
                    // then a minimum size with NaN for the width and RowDefaults.minHeight for the
                    // height, and finally the semantics wrapper.
                    val modifier = SemanticsModifiers.withSemantics(
                        SizeModifiers.minSize(
                            PaddingModifiers.insetsPadding(SizeModifiers.fillWidth(emptyModifier, 1.0f), capture as Insets),
                            Float.NaN,
                            RowDefaults.minHeight
                        ),
                        false,
                        IndexedCallback(29)
                    )
                    val startArrangement = Arrangements.start
                    val arrangement = Arrangements.spaced(RowDefaults.itemSpacing)
                    val alignment = Alignments.center
                    val content = secondCapture as ComposableBlock
                    // Children are placed using the spaced arrangement built from
                    // RowDefaults.itemSpacing, with center alignment.
                    val measurePolicy = MeasurePolicies.linear(arrangement, alignment, composer, 54)
                    val keyHash = RuntimeHelpers.compositeKeyHash(composer)
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    val factory = NodeSetters.factory
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeHelpers.update(composer, measurePolicy, NodeSetters.setMeasurePolicy)
                    RuntimeHelpers.update(composer, locals, NodeSetters.setLocals)
                    val setKeyHash = NodeSetters.setKeyHash
                    // This is the same conditional key-hash write as in id 4.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        I2_2.o(keyHash, composer, keyHash, setKeyHash)
                    }
                    RuntimeHelpers.update(composer, materialized, NodeSetters.setModifier)
                    content.invoke(scope, composer, 6)
                    composer.end(true)
                }
                return Unit
            }
            7 -> {
                val composer = p1 as CompositionRecorder
                val changed = (p2 as Number).toInt()
                val state = capture as StateHolder
                if ((changed and 3) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = LayoutHelpers.layoutId("indicator")
                    val stateChanged = composer.changedInstance(state)
                    // Remembered block, recreated when the state instance changes.
                    var block = composer.rememberedValue()
                    // EmptySlot.VALUE means nothing has been remembered yet, as on first
                    // composition; in every other case the same block instance is reused, so the
                    // transform receives an identical function across recompositions.
                    if (stateChanged || block === EmptySlot.VALUE) {
                        block = IndexedAction(23, state)
                        composer.updateRememberedValue(block)
                    }
                    val transformed = GraphicsModifiers.transform(modifier, block as Function1<Any?, Unit>)
                    val color = (secondCapture as ColorSet).color
                    val tokenSize = tokens.Metrics.base
                    // The empty box is painted with the captured ColorSet's color, clipped to a
                    // shape resolved through the composer.
                    Boxes.emptyBox(
                        Backgrounds.background(transformed, color, ShapeResolver.resolve(5, composer)),
                        composer,
                        0
                    )
                }
                return Unit
            }
            8 -> {
                val composer = p1 as CompositionRecorder
                (p2 as Number).toInt()
                Texts.provideStyle(
                    capture as TextAppearance,
                    secondCapture as ComposableBlock,
                    composer,
                    RuntimeHelpers.updateChangedFlags(1)
                )
                return Unit
            }
            else -> {
                // In this branch p1 is an index rather than a composer, and p2 is the semantics
                // item.
                val index = (p1 as Number).toInt()
                val item = p2 as SemanticsItem
                val manager = secondCapture as CaptureManager
                // Items whose id is in the captured filter's excluded set are ignored entirely:
                // they are neither handled nor signalled.
                if (!(capture as IdFilter).excluded.contains(item.id)) {
                    manager.handle(index, item)
                    // The event is emitted only after handle returns, so listeners react once the
                    // item has been processed.
                    manager.events.emit(Unit)
                }
                return Unit
            }
        }
    }
}
