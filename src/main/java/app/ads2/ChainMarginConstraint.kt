package app.ads2

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference


/**
 * Argument order picks kind: gap then anchor gives 0, anchor then gap gives 1. Kind 0 ties bottom
 * to anchor's top; kind 1 ties start to anchor's end instead of the parent.
 */
class ChainMarginConstraint private constructor(
    val kind: Int,
    val startMargin: Float,
    val anchor: ConstrainedLayoutReference,
    val gap: Float
) : Function1<ConstrainScope, Unit> {

    constructor(
        startMargin: Float,
        gap: Float,
        previousButton: ConstrainedLayoutReference
    ) : this(0, startMargin, previousButton, gap)

    constructor(
        startMargin: Float,
        currentButton: ConstrainedLayoutReference,
        gap: Float
    ) : this(1, startMargin, currentButton, gap)

    override fun invoke(scope: ConstrainScope) {
        when (kind) {
            0 -> {
                scope.top.linkTo(scope.parent.top, Dp(startMargin))
                scope.start.linkTo(scope.parent.start, Dp(gap))
                scope.bottom.linkTo(anchor.top, Dp(startMargin))
            }
            else -> {
                scope.top.linkTo(scope.parent.top, Dp(startMargin))
                scope.start.linkTo(anchor.end, Dp(gap))
            }
        }
    }
}
