/*
 * Builds four Y.l pairs once, when the object is initialised. Each pair joins an N_2.b result with
 * an N_2.c result, both driven by tweenSpec. The first three pairs combine those results with a
 * further N_2 spec, while surfacePair keeps them bare.
 */
package app.ui

import x.L_2
import x.N_2
import y.u0_2

object CardStyles {
    val primaryPair = Y.l(
        N_2.b(tweenSpec(), 2).a(N_2.a(L_2(x.r_2.m, 1), w0.b_2.b, tweenSpec())),
        N_2.c(tweenSpec(), 2).a(N_2.f(L_2(x.r_2.o, 3), w0.b_2.b, tweenSpec()))
    )

    val secondaryPair = Y.l(
        N_2.b(tweenSpec(), 2).a(N_2.a(L_2(x.r_2.l, 0), w0.b_2.d, tweenSpec())),
        N_2.c(tweenSpec(), 2).a(N_2.f(L_2(x.r_2.n, 2), w0.b_2.d, tweenSpec()))
    )

    val elevatedPair = Y.l(
        N_2.b(tweenSpec(), 2).a(N_2.d(tweenSpec(), 0.85f, 4)),
        N_2.c(tweenSpec(), 2).a(N_2.e(tweenSpec(), 0.85f, 4))
    )

    val surfacePair = Y.l(
        N_2.b(tweenSpec(), 2),
        N_2.c(tweenSpec(), 2)
    )

    /**
     * Returns the stored elevatedPair instance instead of building a new pair.
     */
    fun elevatedTransition(): Y.l = elevatedPair

    // 220 ms animation spec shared by all transitions
    fun tweenSpec(): u0_2 = y.d_2.s(220, 0, y.x_2.a, 2)
}
