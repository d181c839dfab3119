/*
 * Constraint lambda pinning a block to the parent's bottom, start and end with one margin, and
 * stretching its width to fill between the start and end links.
 */
package app.ads2

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension


class VerticalSpreadConstraint(
    val margin: Float
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom, Dp(margin))
        scope.start.linkTo(scope.parent.start, Dp(margin))
        scope.end.linkTo(scope.parent.end, Dp(margin))
        scope.width = Dimension.fillToConstraints
    }
}
