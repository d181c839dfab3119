package app.ads2

import A1.b_2
import A1.d_2
import A1.p_2

/**
 * Orientation 0 links scope.e to scope.c.d by startOffset; any other value links scope.g to
 * scope.c.f instead. Both then apply gap and spread.
 */
class ChainSpreadConstraint(
    val orientation: Int,
    val startOffset: Float,
    val gap: Float
) : Function1<b_2, Unit> {

    override fun invoke(scope: b_2) {
        when (orientation) {
            0 -> {
                d_2.a(scope.e, scope.c.d, startOffset, 4)
                d_2.b(scope.d, scope.c.c, gap, 4)
                d_2.b(scope.f, scope.c.e, gap, 4)
                scope.a(p_2("spread"))
            }
            else -> {
                d_2.a(scope.g, scope.c.f, startOffset, 4)
                d_2.b(scope.d, scope.c.c, gap, 4)
                d_2.b(scope.f, scope.c.e, gap, 4)
                scope.a(p_2("spread"))
            }
        }
    }
}
