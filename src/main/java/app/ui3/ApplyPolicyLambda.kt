/*
 * Adapts applyLayoutSemantics to a one-argument function: invoke casts its argument to
 * SemanticsPropertyReceiver and applies the held LayoutPolicy, and every mode makes that same
 * call.
 */
package app.ui3

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class ApplyPolicyLambda(
    private val block: LayoutPolicy,
    private val mode: Int
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        when (mode) {
            0 -> applyLayoutSemantics(p1 as SemanticsPropertyReceiver, block)
            1 -> applyLayoutSemantics(p1 as SemanticsPropertyReceiver, block)
            else -> applyLayoutSemantics(p1 as SemanticsPropertyReceiver, block)
        }
    }
}
