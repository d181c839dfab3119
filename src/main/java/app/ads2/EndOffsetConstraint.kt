/*
 * Constraint lambda that aligns a block's top with anchor's top, with no margin, and starts it
 * offset past anchor's end.
 */
package app.ads2

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference


class EndOffsetConstraint(
    val anchor: ConstrainedLayoutReference,
    val offset: Float
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(anchor.top)
        scope.start.linkTo(anchor.end, Dp(offset))
    }
}
