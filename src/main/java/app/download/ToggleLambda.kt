/*
 * A callback that flips the captured boolean state and then sets the d field of the o_2 owner to
 * true.
 */
package app.download

import A1.o_2
import androidx.compose.runtime.MutableState

class ToggleLambda(
    val flag: MutableState<Boolean>,
    val owner: o_2,
    val index: Int
) : () -> Unit {

    override fun invoke() {
        flag.value = !flag.value
        owner.d = true
    }
}
