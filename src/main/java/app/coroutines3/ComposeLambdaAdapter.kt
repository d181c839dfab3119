/*
 * Adapts one callback to four three-argument lambdas, chosen by caseIndex. Case 0 forwards an
 * error to the callback. Cases 1 and 2 emit UI content whose remembered actions wrap it, and every
 * other index returns a pointer-input modifier driven by it. The UI cases follow the composer's
 * group protocol: they either run their body or skip to the group end. They store derived objects
 * in remembered slots, so the same instances survive recomposition until the callback changes.
 */
package app.coroutines3

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import callbacks.CallbackWrapper
import composeruntime.ComposerDefaults
import composeruntime.RuntimeHelpers
import composeruntime.StateHolder
import composeruntime.UiComposer
import composeui.ModifierMaterializer
import fonts.Weights
import foundation.Backgrounds
import gestures.PointerHandler
import graphics.Shapes
import handlers.StateLambda
import layout.Arrangements
import layout.ColumnPolicies
import layout.LayoutHelpers
import layout.Sizes
import material.Dividers
import material.TextViews
import modifiers.Alignments
import modifiers.EmptyModifier
import pointer.PointerInputs
import resources.ColorResources
import screens.ScreenParts
import text.StringResources
import theme.AppFonts
import uinode.NodeSetters
import units.TextUnits

/**
 * Wraps a single callback into several composable and error-handling lambdas, picked by [caseIndex].
 */
class ComposeLambdaAdapter(val callback: Function1<Any?, Any?>, val caseIndex: Int) :
    Function3<Any?, Any?, Any?, Any?> {

    /**
     * Only case 0 uses p1, and there it must be a Throwable. The other cases read the composer
     * from p2, and cases 1 and 2 also read the changed bitmask from p3. Any index not matched
     * falls through to the modifier branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val error = p1 as Throwable
                this.callback.invoke(error)
                return Unit
            }

            1 -> {
                val composer = p2 as UiComposer
                val changedFlags = p3 as Int
                // shouldExecute receives bit 0 of the flags and whether bits 0 and 4 differ from
                // the pattern with only bit 4 set. Flags 16 give false for that second argument,
                // while 0, 1 or 17 give true. When shouldExecute returns false, the whole body is
                // skipped.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val backgroundColor = ColorResources.color(2131100670, composer)
                    val shape = Shapes.rectangle
                    val modifier = EmptyModifier
                    val backgroundModifier = Backgrounds.background(modifier, backgroundColor, shape)
                    val columnPolicy = ColumnPolicies.columnPolicy(Arrangements.top, Alignments.start, composer, 0)
                    val keyHash = composer.groupKeyHash.hashCode()
                    val locals = composer.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, backgroundModifier)
                    val factory = NodeSetters.factory
                    // A node is created only while the composer is inserting; otherwise the
                    // existing node is reused. The setters that follow run in both cases, so a
                    // reused node picks up the current policy, locals, key hash and modifier.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeHelpers.set(composer, columnPolicy, NodeSetters.setPolicy)
                    RuntimeHelpers.set(composer, locals, NodeSetters.setLocals)
                    RuntimeHelpers.setKeyHash(composer, keyHash, NodeSetters.setKeyHash)
                    RuntimeHelpers.apply(composer, NodeSetters.checkNode)
                    RuntimeHelpers.set(composer, materialized, NodeSetters.setModifier)
                    val title = StringResources.string(2131952298, composer)
                    // This 12f sets the title's top padding, the horizontal padding of both texts
                    // and of the divider, and the spacer height, so changing it moves all of them
                    // together.
                    val f = 12f
                    val titleModifier = LayoutHelpers.paddingHorizontal(
                        LayoutHelpers.paddingEach(modifier, 0.0f, f, 0.0f, 0.0f, 13), f, 0.0f, 2
                    )
                    val titleColor = ColorResources.color(2131100773, composer)
                    val titleSize = TextUnits.sp(16)
                    val titleWeight = Weights.titleWeight
                    val fontFamily = AppFonts.family
                    TextViews.text(
                        title, titleModifier, titleColor, titleSize, null, titleWeight, fontFamily, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 1772592, 0, 130960
                    )
                    TextViews.text(
                        StringResources.string(2131951927, composer),
                        LayoutHelpers.paddingHorizontal(LayoutHelpers.paddingEach(modifier, 0.0f, 6f, 0.0f, 0.0f, 13), f, 0.0f, 2),
                        ColorResources.color(2131100773, composer), TextUnits.sp(13), null, Weights.bodyWeight, fontFamily, 0L,
                        null, null, 0L, 0, false, 0, 0, null, composer, 1772592, 0, 130960
                    )
                    LayoutHelpers.spacer(composer, Sizes.height(modifier, f))
                    Dividers.divider(
                        LayoutHelpers.paddingHorizontal(modifier, f, 0.0f, 2), 0.0f,
                        ColorResources.color(2131099675, composer), composer, 6, 2
                    )
                    val action = this.callback
                    val changed = composer.changed(action)
                    var remembered = composer.rememberedValue()
                    // The wrapper around the callback is rebuilt only when the callback differs
                    // from the last composition or the slot is still empty. This way the footer
                    // receives one stable instance between callback changes.
                    if (changed || remembered === ComposerDefaults.empty) {
                        remembered = CallbackWrapper(action, 9)
                        composer.updateRememberedValue(remembered)
                    }
                    ScreenParts.footer(remembered as Function1<Any?, Any?>, composer, 0)
                    composer.endGroup(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                val composer = p2 as UiComposer
                val changedFlags = p3 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val action = this.callback
                    val changed = composer.changed(action)
                    var remembered = composer.rememberedValue()
                    // Same remember rule as in case 1, with a different wrapper tag and the item
                    // part as consumer.
                    if (changed || remembered === ComposerDefaults.empty) {
                        remembered = CallbackWrapper(action, 10)
                        composer.updateRememberedValue(remembered)
                    }
                    ScreenParts.item(remembered as Function1<Any?, Any?>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val composer = p2 as UiComposer
                // The remembered slots below are read in a fixed order inside this replace group.
                // Adding, removing or reordering a rememberedValue call would pair later reads
                // with the wrong stored objects.
                composer.startReplaceGroup(-102778667)
                var rememberedScope = composer.rememberedValue()
                val empty = ComposerDefaults.empty
                if (rememberedScope === empty) {
                    // The task scope and the null-initialised state are created once for this
                    // group and reused on every later composition.
                    rememberedScope = RuntimeHelpers.createScope(kotlin.coroutines.g_2.a, composer)
                    composer.updateRememberedValue(rememberedScope)
                }
                val scope = rememberedScope as TaskScope
                var rememberedState = composer.rememberedValue()
                if (rememberedState === empty) {
                    rememberedState = RuntimeHelpers.newState(null)
                    composer.updateRememberedValue(rememberedState)
                }
                val state = rememberedState as StateHolder
                // Reading the callback through rememberUpdated lets the handler reach the newest
                // callback. The handler itself is rebuilt only when the scope instance, the null
                // key or the updated holder reports a change.
                val latestCallback = RuntimeHelpers.rememberUpdated(this.callback, composer)
                val nullChanged = composer.changed(null)
                var effect = composer.rememberedValue()
                if (nullChanged || effect === empty) {
                    effect = StateLambda(state, 8)
                    composer.updateRememberedValue(effect)
                }
                RuntimeHelpers.effect(null, effect as Function1<Any?, Any?>, composer)
                val changed = composer.changedInstance(scope) or composer.changed(null) or composer.changed(latestCallback)
                var handler = composer.rememberedValue()
                if (changed || handler === empty) {
                    handler = PointerHandler(scope, state, latestCallback)
                    composer.updateRememberedValue(handler)
                }
                // Unlike the other cases, this branch returns the built modifier instead of Unit.
                val pointerModifier = PointerInputs.pointerInput(EmptyModifier, null, handler as PointerInputEventHandler)
                composer.endGroup(false)
                return pointerModifier
            }
        }
    }
}
