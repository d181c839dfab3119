package app.ads2

import A1.b_2
import A1.c_2
import A1.d_2

class StartOffsetConstraint(
    val startAnchor: c_2,
    val offset: Float,
    val endAnchor: c_2
) : Function1<b_2, Unit> {
    /**
     * One offset serves both links, so the two gaps always match.
     */
    override fun invoke(scope: b_2) {
        d_2.a(scope.e, startAnchor.f, offset, 4)
        d_2.b(scope.d, endAnchor.e, offset, 4)
    }
}
