/*
 * Builds the card body as a constraint layout on a full-width modifier that is 50 high and has a
 * resource colour. It keeps a measurer, layout scope, loading flag, constraint set and tracker
 * state in composer slots. Each slot is read with composer.L(), created only when it equals
 * g0.m_2.a, and stored with composer.h0, so the reads rely on a fixed sequence. Those values feed
 * the measure policy, invalidation and semantics objects, and U0.B_2.a then lays out
 * CardConstraintContent with them.
 */
package app.ui3

import android.app.Activity
import constraint.ConstraintLayoutInvalidation
import constraint.ConstraintLayoutMeasurePolicy
import constraint.ConstraintLayoutSemantics
import app.model.SocialPlatform

class ElevatedCardContent(
    val activity: Activity,
    val holder: SocialPlatform,
    val onResult: (Any?) -> Unit,
    val index: Int
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        scope as G.y_2
        val composer = composerArg as g0.I_2
        val changed = changedArg as Int
        if (composer.O(changed and 1, (changed and 0x11) != 16)) {
            val modifier = A.w_2.e(
                G.s0_2.d(G.s0_2.c(w0.n_2.a, 1.0f), 50f),
                app.rollout.A0_2.l(2131099700, composer),
                D0.D_2.b
            )
            composer.W(-1003410150)
            composer.W(212064437)
            composer.p(false)
            val density = composer.j(X0.p0_2.h) as u1.c_2
            val empty = g0.m_2.a
            // The measurer is built from the density read above only when the slot is empty; after
            // that the stored instance is reused.
            var measurerSlot = composer.L()
            if (measurerSlot === empty) {
                measurerSlot = A1.s_2(density)
                composer.h0(measurerSlot)
            }
            val measurer = measurerSlot as A1.s_2
            var layoutScopeSlot = composer.L()
            if (layoutScopeSlot === empty) {
                layoutScopeSlot = A1.k()
                composer.h0(layoutScopeSlot)
            }
            val layoutScope = layoutScopeSlot as A1.k
            var loadingSlot = composer.L()
            if (loadingSlot === empty) {
                loadingSlot = g0.h_2.x(false)
                composer.h0(loadingSlot)
            }
            val isLoading = loadingSlot as g0.b0_2
            var constraintSetSlot = composer.L()
            if (constraintSetSlot === empty) {
                constraintSetSlot = A1.o_2(layoutScope)
                composer.h0(constraintSetSlot)
            }
            val constraintSet = constraintSetSlot as A1.o_2
            var trackerSlot = composer.L()
            if (trackerSlot === empty) {
                g0.h_2.y()
                val trackerState = g0.l0_2(Unit, g0.T_2.c)
                composer.h0(trackerState)
                trackerSlot = trackerState
            }
            val contentTracker = trackerSlot as g0.b0_2
            // The policy is rebuilt when composer.h reports a new measurer or composer.d(257) is
            // true, so it never stays bound to an old measurer.
            val measurerChanged = composer.h(measurer) or composer.d(257)
            var measurePolicySlot = composer.L()
            if (measurerChanged || measurePolicySlot === empty) {
                measurePolicySlot = ConstraintLayoutMeasurePolicy(contentTracker, measurer, constraintSet, isLoading, 7)
                composer.h0(measurePolicySlot)
            }
            val measurePolicy = measurePolicySlot as U0.X_2
            var invalidationSlot = composer.L()
            // Created only once, because it captures just isLoading and constraintSet, which are
            // themselves kept in slots.
            if (invalidationSlot === empty) {
                invalidationSlot = ConstraintLayoutInvalidation(isLoading, constraintSet, 7)
                composer.h0(invalidationSlot)
            }
            val onInvalidate = invalidationSlot as Function0<*>
            // Semantics depend only on the measurer, so only a measurer change forces a new
            // ConstraintLayoutSemantics.
            val semanticsChanged = composer.h(measurer)
            var semanticsSlot = composer.L()
            if (semanticsChanged || semanticsSlot === empty) {
                semanticsSlot = ConstraintLayoutSemantics(measurer, 7)
                composer.h0(semanticsSlot)
            }
            // The semantics lambda goes on the modifier. The content lambda, keyed 1200550679,
            // gets the tracker, layout scope and invalidation callback along with the card data.
            U0.B_2.a(
                e1.q_2.a(modifier, false, semanticsSlot as Function1<*, *>),
                q0.v_2.d(
                    1200550679,
                    CardConstraintContent(contentTracker, layoutScope, onInvalidate, activity, holder, onResult, index),
                    composer
                ),
                measurePolicy,
                composer,
                48
            )
            composer.p(false)
        } else {
            composer.R()
        }
        return Unit
    }
}
