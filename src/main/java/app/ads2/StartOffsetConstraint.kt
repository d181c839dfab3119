/*
 * Constraint lambda placing a block offset below startAnchor and offset past endAnchor's end. One
 * offset serves both links, so vertical and horizontal spacing always match.
 */
package app.ads2

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference


class StartOffsetConstraint(
    val startAnchor: ConstrainedLayoutReference,
    val offset: Float,
    val endAnchor: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(startAnchor.bottom, Dp(offset))
        scope.start.linkTo(endAnchor.end, Dp(offset))
    }
}
