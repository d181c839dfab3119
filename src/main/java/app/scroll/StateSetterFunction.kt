/*
 * Callback that writes into a single MutableValue, chosen by kind. Most kinds cast the argument to
 * one expected type and store it, returning Unit. Kinds 1 and 2 store false for a dismiss or
 * cancel request. Kind 0 reads rather than writes, and kind 8 hands back a disposable for the same
 * state.
 */
package app.scroll

import app.config.ConfigValue
import app.effect.StateDisposable
import app.events.CancelRequest
import app.events.DismissRequest
import app.layout.LayoutBounds
import app.runtime.DisposableEffectScope
import app.runtime.MutableValue
import app.support2.TextFieldValue
import app.ui.LayoutCoordinates
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.LanguagesModel

// One function class shared by several call sites; kind selects the behaviour.
class StateSetterFunction(state: MutableValue, kind: Int) : Function1<Any?, Any?> {
    @JvmField val kind: Int = kind
    @JvmField val state: MutableValue = state

    /**
     * A value of the wrong type for the kind throws ClassCastException at the cast.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val input = value as Float
                @Suppress("UNCHECKED_CAST")
                return ((state.getValue() as Function1<Any?, Any?>).invoke(input) as Number).toFloat()
            }
            1 -> {
                value as DismissRequest
                state.setValue(false)
                return Unit
            }
            2 -> {
                value as CancelRequest
                state.setValue(false)
                return Unit
            }
            3 -> {
                val flag = value as Boolean
                state.setValue(flag)
                return Unit
            }
            4 -> {
                val textValue = value as TextFieldValue
                state.setValue(textValue)
                return Unit
            }
            5 -> {
                val model = value as LanguagesModel
                state.setValue(model)
                return Unit
            }
            6 -> {
                val configValue = value as ConfigValue
                state.setValue(configValue)
                return Unit
            }
            7 -> {
                val layout = value as LayoutBounds
                // The primary bounds are stored when present, otherwise the fallback.
                val bounds = if (layout.hasPrimary()) layout.getPrimary() else layout.getFallback()
                state.setValue(bounds)
                return Unit
            }
            8 -> {
                value as DisposableEffectScope?
                return StateDisposable(4, state)
            }
            else -> {
                // Every kind above 8 lands here, and null is accepted and stored.
                state.setValue(value as LayoutCoordinates?)
                return Unit
            }
        }
    }
}
