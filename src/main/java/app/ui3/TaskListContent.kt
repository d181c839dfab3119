/*
 * Composes the task list inside a constraint layout. At the top is a surface holding
 * DownloadListContent, constrained to topRef through ConstrainBlock.first. Below it is the pager,
 * constrained to bottomRef through ConstrainToReference on topRef, with its pages from
 * PagerContent. Before either is built, the code writes Unit to loadedState and calls
 * layoutState.d(), and the references come from the scope read after that call.
 */
package app.ui3

import app.detect.DownloadViewModel

/**
 * Content of the task list's ConstraintLayout: a surface with the list header
 * on top and the pager with its pages below it.
 */
class TaskListContent(
    @JvmField val loadedState: g0.b0_2,
    @JvmField val layoutState: A1.k,
    @JvmField val navigate: Function0<Unit>,
    pagerState: L.c_2,
    @JvmField val scrollState: E.j_2,
    @JvmField val coroutineScope: De.D_2,
    @JvmField val items: u0.n_2,
    @JvmField val pageItems: List<Any?>,
    @JvmField val viewModel: DownloadViewModel,
    @JvmField val onSearchClick: Function1<Any?, Unit>,
    @JvmField val onFloatingItemSelected: Function1<Any?, Unit>
) : Function2<Any?, Any?, Unit> {

    @JvmField
    val pagerState: L.D_2 = pagerState

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as g0.I_2

        // Example: p2 = 2 gives 2 and 3 = 2, so the body is skipped with R() only if composer.A()
        // is also true. p2 = 3 gives 3 and always composes. Because of &&, A() is called only when
        // the bits match.
        if (((p2 as Number).toInt() and 3) == 2 && composer.A()) {
            composer.R()
        } else {
            loadedState.setValue(Unit)
            layoutState.d()

            composer.W(-199435816)
            // Two successive scope.b() calls give the header's and the pager's references. topRef
            // is also the anchor passed to ConstrainToReference below.
            val scope      = layoutState.c().b as A1.k
            val topRef     = scope.b()
            val bottomRef  = scope.b()
            val elevation  = h4.M_2.x(2, composer)

            val q1 = G.s0_2.o(
                G.s0_2.c(
                    w0.n_2.a,
                    1.0f
                ),
                3
            )
            // ConstrainBlock.first is cached on the first pass and never replaced, because nothing
            // here feeds into it.
            var ch1: Any? = composer.L()
            if (ch1 == g0.m_2.a) {
                ch1 = ConstrainBlock.first
                composer.h0(ch1)
            }
            val modifiedHw = A1.k.a(
                q1,
                topRef,
                ch1 as Function1<*, *>
            )
            val color = app.rollout.A0_2.l(2131100670, composer)
            d0.T1_2.a(
                modifiedHw,
                null,
                color, 0L, 0.0f,
                elevation, null,
                q0.v_2.d(
                    -1112425940,
                    DownloadListContent(
                        scrollState, coroutineScope, pagerState,
                        items, pageItems
                    ), composer
                ),
                composer, 0xC00000, 0x5A
            )

            // ── pager below the header ───
            pagerState.toString()

            val q2 = G.s0_2.c(
                w0.n_2.a,
                1.0f
            )
            // The pager's constraint lambda is rebuilt whenever composer.f reports that topRef
            // changed, so it always uses the current header reference.
            val ch2 = composer.f(topRef)
            var bl: Any? = composer.L()
            if (ch2 || bl == g0.m_2.a) {
                bl = ConstrainToReference(topRef, 0)
                composer.h0(bl)
            }
            val modifiedB = A1.k.a(
                q2,
                bottomRef,
                bl as Function1<*, *>
            )
            val pages = q0.v_2.d(
                52171282,
                PagerContent(
                    pagerState, viewModel, onSearchClick, onFloatingItemSelected
                ), composer
            )
            h4.M_2.c(
                pagerState, modifiedB, null, null, 0, 0.0f,
                null, null, false, null, null, null,
                pages,
                composer, 0, 0x3FFC
            )

            // Balances the W(-199435816) opened before the references were created.
            composer.p(false)
        }
    }
}
