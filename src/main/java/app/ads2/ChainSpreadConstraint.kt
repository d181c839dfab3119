package app.ads2

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension


/**
 * Orientation 0 links top to the parent's top by startOffset; any other value links bottom to the
 * parent's bottom instead. Both then apply gap and spread (start and end to the parent, full width).
 */
class ChainSpreadConstraint(
    val orientation: Int,
    val startOffset: Float,
    val gap: Float
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        when (orientation) {
            0 -> {
                scope.top.linkTo(scope.parent.top, Dp(startOffset))
                scope.start.linkTo(scope.parent.start, Dp(gap))
                scope.end.linkTo(scope.parent.end, Dp(gap))
                scope.width = Dimension.fillToConstraints
            }
            else -> {
                scope.bottom.linkTo(scope.parent.bottom, Dp(startOffset))
                scope.start.linkTo(scope.parent.start, Dp(gap))
                scope.end.linkTo(scope.parent.end, Dp(gap))
                scope.width = Dimension.fillToConstraints
            }
        }
    }
}
