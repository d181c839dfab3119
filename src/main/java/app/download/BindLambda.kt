/*
 * A semantics block that hands each receiver it runs on, together with the stored s_2 state, to
 * v_2.a.
 */
package app.download

import A1.s_2
import A1.v_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class BindLambda(
    val state: s_2,
    val index: Int
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        v_2.a(p1, state)
    }
}
