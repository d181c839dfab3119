package app.ui2

import d0.Z0

/**
 * The button shown inside the animated region on the second page. Clicking it runs PagerAction
 * kind 1 with this pager state and scope.
 */
class SocialVisibilityContent(@JvmField val scope: bf.z_2, @JvmField val pagerState: L.G_2) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? {
        o1 as x.v_2
        val composer = o2 as g0.I_2
        (o3 as Number).toInt()
        val shape = O.f_2.a(8)
        val colors = d0.j_2.a(
            com.bumptech.glide.f_2.j(2131099812, composer), com.bumptech.glide.f_2.j(2131100774, composer), 0L,
            0L, composer, 12
        )
        val height = o8.v_2.q(37, composer)
        val sized = G.l0_2.c(w0.n_2.a, height)
        val weighted = G.j0_2.a(G.j0_2.a, sized, 1.0f)
        val scope = this.scope
        val scopeChanged = composer.h(scope)
        val pagerState = this.pagerState
        val changed = scopeChanged or composer.f(pagerState)
        var onClick = composer.L()
        // The handler is rebuilt when either the scope or the pager state changes. Both checks
        // always run because of the non-short-circuit or.
        if (changed || onClick === g0.l.a) {
            onClick = PagerAction(1, pagerState, scope)
            composer.h0(onClick)
        }
        Z0.a(onClick as Function0<*>, weighted, false, shape, colors, null, null, null, SocialComponents.secondaryButtonContent, composer, 805306368, 484)
        return Unit
    }
}
