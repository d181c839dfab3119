/*
 * A no-argument function object that inverts a Boolean MutableState and then sets stateHolder.d to
 * true. Every caseIndex runs these same two steps in that order, so the index chooses no different
 * behaviour. Since visible is a Compose MutableState, the write notifies anything observing its
 * value.
 */
package app.ads2

import A1.m_2
import androidx.compose.runtime.MutableState

class ToggleLambda(
    val visible: MutableState<Boolean>,
    val stateHolder: m_2,
    val caseIndex: Int
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                // Each call inverts whatever value is current: false becomes true, true becomes
                // false, and two calls in a row restore the starting value.
                visible.value = !visible.value
                // Set to true on every call and never set back to false here, so after the first
                // call it stays true whatever visible holds.
                stateHolder.d = true
            }
            1 -> {
                visible.value = !visible.value
                stateHolder.d = true
            }
            2 -> {
                visible.value = !visible.value
                stateHolder.d = true
            }
            3 -> {
                visible.value = !visible.value
                stateHolder.d = true
            }
            4 -> {
                visible.value = !visible.value
                stateHolder.d = true
            }
            5 -> {
                visible.value = !visible.value
                stateHolder.d = true
            }
            6 -> {
                visible.value = !visible.value
                stateHolder.d = true
            }
            7 -> {
                visible.value = !visible.value
                stateHolder.d = true
            }
            8 -> {
                visible.value = !visible.value
                stateHolder.d = true
            }
            9 -> {
                visible.value = !visible.value
                stateHolder.d = true
            }
            10 -> {
                visible.value = !visible.value
                stateHolder.d = true
            }
            11 -> {
                visible.value = !visible.value
                stateHolder.d = true
            }
            12 -> {
                visible.value = !visible.value
                stateHolder.d = true
            }
            13 -> {
                visible.value = !visible.value
                stateHolder.d = true
            }
            else -> {
                visible.value = !visible.value
                stateHolder.d = true
            }
        }
    }
}
