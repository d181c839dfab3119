package app.ads2

import A1.b_2
import A1.c_2
import A1.d_2

/**
 * kind is set only by the secondary constructors: gap then anchor gives 0, anchor then gap gives
 * 1. Both take the same types, so argument order alone picks the branch.
 */
class ChainAlignConstraint private constructor(
    val kind: Int,
    val anchor: c_2,
    val startMargin: Float,
    val endAnchor: c_2,
    val gap: Float
) : Function1<b_2, Unit> {

    constructor(
        ref: c_2,
        startMargin: Float,
        gap: Float,
        previousRow: c_2
    ) : this(0, ref, startMargin, previousRow, gap)

    constructor(
        ref: c_2,
        startMargin: Float,
        previous: c_2,
        gap: Float
    ) : this(1, ref, startMargin, previous, gap)

    override fun invoke(scope: b_2) {
        when (kind) {
            0 -> {
                d_2.a(scope.e, anchor.f, startMargin, 4)
                d_2.b(scope.d, scope.c.c, gap, 4)
                d_2.a(scope.g, endAnchor.d, startMargin, 4)
            }
            else -> {
                // Kind 1 sets no scope.g link and ties scope.d to endAnchor instead of the parent.
                d_2.a(scope.e, anchor.f, startMargin, 4)
                d_2.b(scope.d, endAnchor.e, gap, 4)
            }
        }
    }
}
