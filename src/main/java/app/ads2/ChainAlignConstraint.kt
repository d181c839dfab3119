/*
 * Constraint lambda that puts a block startMargin below anchor, with kind chosen by constructor
 * argument order: gap before the second reference gives kind 0, and the reverse gives kind 1. Kind
 * 0 starts the block gap from the parent's start and also links its bottom startMargin above
 * endAnchor's top.
 */
package app.ads2

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference


class ChainAlignConstraint private constructor(
    val kind: Int,
    val anchor: ConstrainedLayoutReference,
    val startMargin: Float,
    val endAnchor: ConstrainedLayoutReference,
    val gap: Float
) : Function1<ConstrainScope, Unit> {

    constructor(
        ref: ConstrainedLayoutReference,
        startMargin: Float,
        gap: Float,
        previousRow: ConstrainedLayoutReference
    ) : this(0, ref, startMargin, previousRow, gap)

    constructor(
        ref: ConstrainedLayoutReference,
        startMargin: Float,
        previous: ConstrainedLayoutReference,
        gap: Float
    ) : this(1, ref, startMargin, previous, gap)

    override fun invoke(scope: ConstrainScope) {
        when (kind) {
            0 -> {
                scope.top.linkTo(anchor.bottom, Dp(startMargin))
                scope.start.linkTo(scope.parent.start, Dp(gap))
                // Reusing startMargin on the bottom link keeps equal spacing to anchor above and
                // endAnchor below.
                scope.bottom.linkTo(endAnchor.top, Dp(startMargin))
            }
            else -> {
                // Kind 1 sets no bottom link and ties start to endAnchor instead of the parent.
                scope.top.linkTo(anchor.bottom, Dp(startMargin))
                scope.start.linkTo(endAnchor.end, Dp(gap))
            }
        }
    }
}
