/*
 * Draws a card made of three constrained parts: the pager content built from SocialPagerPage, a
 * box holding a two-page indicator, and a bottom row of buttons. The current page, read from
 * pagerScope as d.d, drives the indicator and also decides whether the extra button from
 * SocialVisibilityContent is shown, which happens only on page index 1. The row's main button runs
 * a cached ClickAction of kind 0, which scrolls from page 0 to page 1 and otherwise calls onClick.
 * Constraint blocks and lambdas are cached in the composer and rebuilt only when their keys
 * change.
 */
package app.ui2

import app.config.WebsiteType
import app.screens.ConstrainBlock
import app.ui.compose.ComposeHelpers
import d0.Z0
import kotlin.jvm.internal.Lambda

@Suppress("UNCHECKED_CAST")
class SocialCardContent(
    @JvmField val expanded: g0.d0_2,
    @JvmField val carouselState: A1.i_2,
    @JvmField val onToggle: Function0<*>,
    pagerScope: L.c_2,
    @JvmField val website: WebsiteType,
    @JvmField val dark: Boolean,
    @JvmField val scope: bf.z_2,
    @JvmField val onClick: Function0<*>
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    @JvmField
    val pagerScope: L.G_2 = pagerScope

    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as g0.I_2
        // Drawing is skipped only when (o1 and 3) == 2 and composer.A() is true. For example, o1 =
        // 2 with A() true skips, while o1 = 3 always draws.
        if (((o1 as Number).toInt() and 3) == 2 && composer.A()) {
            composer.R()
        } else {
            expanded.setValue(Unit)
            val layoutScope = carouselState
            layoutScope.d()
            composer.W(-1507716223)
            // Three references are taken from the same refs object in a fixed order: the first for
            // the pager, the second for the indicator box and the third for the button row.
            val refs = layoutScope.c().b as A1.i_2
            val pagerRef = refs.b()
            val indicatorRef = refs.b()
            val bottomRef = refs.b()
            val modifier = w0.n_2.a
            val pagerModifier = G.l0_2.b(modifier, 1.0f)
            val indicatorChanged = composer.f(indicatorRef)
            var pagerConstraints = composer.L()
            val empty = g0.l.a
            // The pager's constraint block is keyed on indicatorRef, and the indicator's block
            // further down is keyed on bottomRef. Each part is therefore placed relative to the
            // part after it, and its block is rebuilt when that reference changes.
            if (indicatorChanged || pagerConstraints === empty) {
                pagerConstraints = ConstrainBlock(indicatorRef, 12)
                composer.h0(pagerConstraints)
            }
            val constrainedPager = A1.i_2.a(pagerModifier, pagerRef, pagerConstraints as Function1<Any?, Any?>)
            val pageContent = q0.t_2.d(1494140890, SocialPagerPage(website, dark), composer)
            Q7.c_2.a(this.pagerScope, constrainedPager, null, null, 0, 0.0f, null, null, false, null, null, null, pageContent, composer, 0, 16380)
            val indicatorPadding = G.c_2.m(modifier, 0.0f, 0.0f, 0.0f, o8.v_2.q(4, composer), 7)
            val bottomChanged = composer.f(bottomRef)
            var indicatorConstraints = composer.L()
            if (bottomChanged || indicatorConstraints === empty) {
                indicatorConstraints = ConstrainBlock(bottomRef, 13)
                composer.h0(indicatorConstraints)
            }
            val constrainedIndicator = A1.i_2.a(indicatorPadding, indicatorRef, indicatorConstraints as Function1<Any?, Any?>)
            val boxPolicy = G.n_2.d(w0.b_2.a, false)
            val boxKeyHash = java.lang.Long.hashCode(composer.T)
            val boxLocals = composer.l()
            val boxModifier = w0.a_2.c(composer, constrainedIndicator)
            val constructor = W0.h_2.b
            // When composer.S is true, the constructor is passed to k(); otherwise k0() is called.
            // In both cases the same five setters then run in this order: policy, locals, key
            // hash, apply step and modifier.
            composer.a0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.k0()
            }
            val setMeasurePolicy = W0.h_2.f
            g0.g_2.S(composer, boxPolicy, setMeasurePolicy)
            val setLocals = W0.h_2.e
            g0.g_2.S(composer, boxLocals, setLocals)
            val setKeyHash = W0.h_2.h
            g0.g_2.F(composer, boxKeyHash, setKeyHash)
            val applyNode = W0.h_2.i
            g0.g_2.N(composer, applyNode)
            val setModifier = W0.h_2.c
            g0.g_2.S(composer, boxModifier, setModifier)
            val pagerState = this.pagerScope
            // Page indicator for the two pages
            ComposeHelpers.pageIndicator((pagerState.d.d as g0.j0_2).e(), 2, composer, 48)
            // This p(true) ends the indicator box before the button row starts with its own a0().
            composer.p(true)
            var bottomConstraints = composer.L()
            if (bottomConstraints === empty) {
                // The bottom constraint comes from a shared SocialLambdas value and is cached
                // once; it is never rebuilt, because only the empty marker is checked.
                bottomConstraints = SocialLambdas.bottomConstraints
                composer.h0(bottomConstraints)
            }
            val buttonsModifier = x.x_2.a(
                G.c_2.m(
                    G.c_2.l(
                        G.l0_2.b(A1.i_2.a(modifier, bottomRef, bottomConstraints as Function1<Any?, Any?>), 1.0f),
                        o8.v_2.q(12, composer), 0.0f, 2
                    ), 0.0f, o8.v_2.q(24, composer), 0.0f, 0.0f, 13
                ), y.d_2.k(300, 0, null, 6), 2
            )
            // The row uses the same constructor and the same five setters as the indicator box, so
            // the two node blocks must stay parallel.
            val rowPolicy = G.g0_2.a(G.i_2.g(o8.v_2.q(12, composer)), w0.b_2.j, composer, 0)
            val rowKeyHash = java.lang.Long.hashCode(composer.T)
            val rowLocals = composer.l()
            val rowModifier = w0.a_2.c(composer, buttonsModifier)
            composer.a0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.k0()
            }
            g0.g_2.S(composer, rowPolicy, setMeasurePolicy)
            g0.g_2.S(composer, rowLocals, setLocals)
            g0.g_2.F(composer, rowKeyHash, setKeyHash)
            g0.g_2.N(composer, applyNode)
            g0.g_2.S(composer, rowModifier, setModifier)
            // onSecondPage is true only when the current page index is exactly 1, so on page 0 the
            // extra button stays hidden.
            val onSecondPage = (pagerState.d.d as g0.j0_2).e() == 1
            val fadeIn = x.I_2.a(null, 3)
            var slideIn = composer.L()
            if (slideIn === empty) {
                slideIn = SocialLambdas.slideInOffset
                composer.h0(slideIn)
            }
            // Both slide offset functions come from SocialLambdas and, like the bottom constraint,
            // are cached only on the first pass.
            val enter = fadeIn.a(x.I_2.f(slideIn as Function1<Any?, Any?>))
            val fadeOut = x.I_2.b(null, 3)
            var slideOut = composer.L()
            if (slideOut === empty) {
                slideOut = SocialLambdas.slideOutOffset
                composer.h0(slideOut)
            }
            val scope = this.scope
            x.u_2.b(
                onSecondPage, null, enter, fadeOut.a(x.I_2.i(slideOut as Function1<Any?, Any?>)), null,
                q0.t_2.d(82857919, SocialVisibilityContent(scope, pagerState), composer), composer, 1600518
            )
            // The ClickAction is rebuilt whenever pagerState, scope or onClick report a change, so
            // a new scope or callback always reaches the button.
            val stateChanged = composer.f(pagerState) or composer.h(scope)
            val onClick = this.onClick
            val clickChanged = stateChanged or composer.f(onClick)
            var clickAction = composer.L()
            if (clickChanged || clickAction === empty) {
                clickAction = ClickAction(0, pagerState, scope, onClick)
                composer.h0(clickAction)
            }
            val buttonClick = clickAction as Function0<*>
            val sizeModifier = G.l0_2.c(modifier, o8.v_2.q(37, composer))
            val weighted = G.j0_2.a(G.j0_2.a, sizeModifier, 1.0f)
            val shape = O.f_2.a(o8.v_2.q(8, composer))
            Z0.a(
                buttonClick, weighted, false, shape,
                d0.j_2.a(
                    com.bumptech.glide.f_2.j(2131099754, composer), com.bumptech.glide.f_2.j(2131100785, composer),
                    com.bumptech.glide.f_2.j(2131099812, composer), com.bumptech.glide.f_2.j(2131099712, composer), composer, 0
                ), null,
                null, null, q0.t_2.d(-177755225, U.j_2(5, pagerState), composer), composer, 805306368, 484
            )
            // p(true) pairs with the a0() that started the button row, and p(false) pairs with
            // W(-1507716223).
            composer.p(true)
            composer.p(false)
        }
        return Unit
    }
}
