/*
 * A no-argument action that flips a Boolean state and then sets changed on the MeasureOptions.
 * Every mode runs these two steps in that order.
 */
package app.ui3

import androidx.compose.runtime.MutableState

class ToggleFlagAction(
    private val state: MutableState<Boolean>,
    private val size: MeasureOptions,
    private val mode: Int
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                state.value = !state.value
                size.changed = true
            }
            1 -> {
                state.value = !state.value
                size.changed = true
            }
            else -> {
                state.value = !state.value
                size.changed = true
            }
        }
    }
}
