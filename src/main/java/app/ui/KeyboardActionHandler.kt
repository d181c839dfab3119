/*
 * Runs onAction, then calls a() on keyboardController when it is not null, then passes
 * focusManager, which may be null, to B0.l.a.
 */
package app.ui

import P.W_2
import X0.Q0_2
import X0.q0_2
import kotlin.jvm.functions.Function1

class KeyboardActionHandler(
    val onAction: () -> Unit,
    val keyboardController: Q0_2?,
    val focusManager: B0.l?,
    val mode: Int,
) : Function1<W_2, Unit> {

    override fun invoke(p1: W_2) {
        onAction()
        keyboardController?.let { (it as q0_2).a() }
        B0.l.a(focusManager)
    }
}
