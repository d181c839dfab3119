/*
 * Draws one language card as a full-width container with a resource-coloured background. It builds
 * a set of layout helpers once, caches them in the composer, and hands them together with item,
 * activity, flag, onSelect, colors and selected to LanguageCardBody, which draws the card's
 * inside. On later passes the cached helpers are reused. Only the policy and semantics objects can
 * be rebuilt, and only when their keys report a change.
 */
package app.ui2

import android.app.Activity
import app.screens.LanguageCardBody
import app.ui.compose.LanguageItem

@Suppress("UNCHECKED_CAST")
class ElevatedCardContent(
    @JvmField val item: LanguageItem,
    @JvmField val activity: Activity,
    @JvmField val flag: Boolean,
    @JvmField val onSelect: Function1<*, *>,
    colors: y.D_2,
    @JvmField val selected: g0.d0_2
) : Function3<Any?, Any?, Any?, Any?> {
    @JvmField
    val colors: g0.X0_2 = colors

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        o as G.v_2
        val composer = o1 as g0.I_2
        val changed = o2 as Int
        // The body runs based on bit 0 and on whether (changed and 0x11) differs from 16. For
        // example, changed = 16 gives false for the second test, while 17 gives true. When the
        // body is skipped, R() on the else branch is called instead.
        if (composer.O(changed and 1, (changed and 0x11) != 16)) {
            val background = A.u_2.e(G.l0_2.b(w0.n_2.a, 1.0f), com.bumptech.glide.f_2.j(2131099746, composer), D0.F_2.b)
            composer.W(-1003410150)
            composer.W(212064437)
            composer.p(false)
            val density = composer.j(X0.m0_2.h) as u1.c_2
            // Each block below follows one pattern: read a value with composer.L(), and only when
            // it is the g0.l.a marker build the object and store it with h0. The object is
            // therefore made on the first pass and the stored one is reused after that.
            var measurer = composer.L()
            val empty = g0.l.a
            if (measurer === empty) {
                measurer = A1.q_2(density)
                composer.h0(measurer)
            }
            val measurerState = measurer as A1.q_2
            var layoutScope = composer.L()
            if (layoutScope === empty) {
                layoutScope = A1.i_2()
                composer.h0(layoutScope)
            }
            val constraintScope = layoutScope as A1.i_2
            var ready = composer.L()
            if (ready === empty) {
                // The ready state starts out holding FALSE and is shared by the policy and the
                // invalidate function below.
                ready = g0.g_2.H(java.lang.Boolean.FALSE)
                composer.h0(ready)
            }
            val readyState = ready as g0.d0_2
            var constraintSet = composer.L()
            if (constraintSet === empty) {
                constraintSet = A1.m_2(constraintScope)
                composer.h0(constraintSet)
            }
            val inlineSet = constraintSet as A1.m_2
            var tracker = composer.L()
            if (tracker === empty) {
                g0.g_2.I()
                val newTracker = g0.m0_2(Unit, g0.d_2.d)
                composer.h0(newTracker)
                tracker = newTracker
            }
            val contentTracker = tracker as g0.d0_2
            // Unlike the helpers above, the policy is also rebuilt when measurerState or
            // composer.d(257) reports a change, not only on the first pass.
            val policyChanged = composer.h(measurerState) or composer.d(257)
            var policy = composer.L()
            if (policyChanged || policy === empty) {
                policy = Ja.t_2(contentTracker, measurerState, inlineSet, readyState, 8)
                composer.h0(policy)
            }
            val measurePolicy = policy as U0.X_2
            var invalidate = composer.L()
            if (invalidate === empty) {
                invalidate = Ja.u_2(readyState, inlineSet, 8)
                composer.h0(invalidate)
            }
            val onInvalidate = invalidate as Function0<*>
            // The semantics function depends only on measurerState, so it is rebuilt only when
            // that object changes or on the first pass.
            val measurerChanged = composer.h(measurerState)
            var semantics = composer.L()
            if (measurerChanged || semantics === empty) {
                semantics = Ja.v_2(measurerState, 8)
                composer.h0(semantics)
            }
            // The background modifier, wrapped with the cached semantics function, goes in
            // together with the LanguageCardBody content lambda and the cached measure policy.
            U0.C_2.a(
                e1.q_2.a(background, false, semantics as Function1<Any?, Any?>),
                q0.t_2.d(1200550679, LanguageCardBody(contentTracker, constraintScope, onInvalidate, item, activity, flag, onSelect, colors, selected), composer),
                measurePolicy, composer, 48
            )
            // This p(false) is reached only on the drawing branch, so it pairs only with groups
            // opened on that branch.
            composer.p(false)
        } else {
            composer.R()
        }
        return Unit
    }
}
