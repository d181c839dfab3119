package app.ads2

import A1.b_2
import A1.d_2
import A1.p_2

class VerticalSpreadConstraint(
    val margin: Float
) : Function1<b_2, Unit> {
    /**
     * Same links as ChainSpreadConstraint with a non-zero orientation, but one margin for all
     * three.
     */
    override fun invoke(scope: b_2) {
        d_2.a(scope.g, scope.c.f, margin, 4)
        d_2.b(scope.d, scope.c.c, margin, 4)
        d_2.b(scope.f, scope.c.e, margin, 4)
        scope.a(p_2("spread"))
    }
}
