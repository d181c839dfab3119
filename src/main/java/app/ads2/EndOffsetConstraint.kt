package app.ads2

import A1.b_2
import A1.c_2
import A1.d_2

class EndOffsetConstraint(
    val anchor: c_2,
    val offset: Float
) : Function1<b_2, Unit> {
    override fun invoke(scope: b_2) {
        // Uses flag 6 and no margin, unlike the 4 passed everywhere else.
        d_2.a(scope.e, anchor.d, 0f, 6)
        d_2.b(scope.d, anchor.e, offset, 4)
    }
}
