package app.ads2

import A1.b_2
import A1.c_2
import A1.d_2

/**
 * Argument order picks kind: gap then anchor gives 0, anchor then gap gives 1. Kind 0 ties scope.g
 * to anchor.d; kind 1 ties scope.d to anchor.e instead of the parent.
 */
class ChainMarginConstraint private constructor(
    val kind: Int,
    val startMargin: Float,
    val anchor: c_2,
    val gap: Float
) : Function1<b_2, Unit> {

    constructor(
        startMargin: Float,
        gap: Float,
        previousButton: c_2
    ) : this(0, startMargin, previousButton, gap)

    constructor(
        startMargin: Float,
        currentButton: c_2,
        gap: Float
    ) : this(1, startMargin, currentButton, gap)

    override fun invoke(scope: b_2) {
        when (kind) {
            0 -> {
                d_2.a(scope.e, scope.c.d, startMargin, 4)
                d_2.b(scope.d, scope.c.c, gap, 4)
                d_2.a(scope.g, anchor.d, startMargin, 4)
            }
            else -> {
                d_2.a(scope.e, scope.c.d, startMargin, 4)
                d_2.b(scope.d, anchor.e, gap, 4)
            }
        }
    }
}
