/*
 * Builds a task card as a full-size box that wraps an inline constraint layout, taking i_ and the
 * flag bits from p2 and p3. Helper objects for the layout are read from slots with i_.L(). When a
 * slot holds the sentinel g0.m_2.a, the object is created once and stored with i_.h0(), so later
 * passes reuse it. The policy and bind lambdas are also rebuilt when i_.h reports that the
 * measurer changed. Everything is then handed, with the task and state fields, to DownloadCardBody
 * and U0.B_2.a.
 */
package app.ui3

import app.download.BindLambda
import app.layout.ConstraintMeasurePolicy
import app.download.ToggleLambda
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity

/**
 * Card content for a download task: a full-size Box holding an inline
 * ConstraintLayout with the task body.
 */
class DownloadItemCard(
    @JvmField val task: DownloadTaskEntity,
    @JvmField val color: Long,
    @JvmField val selectionState: g0.b0_2,
    @JvmField val menuState: g0.b0_2,
    @JvmField val dialogState: g0.b0_2,
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val i_ = p2 as g0.I_2
        val bits = p3 as Int
        // Example: bits 16 gives i_.O(0, false) and bits 17 gives i_.O(1, true). When O returns
        // false, nothing is built and only i_.R() runs.
        if (i_.O(bits and 1, (bits and 0x11) != 16)) {
            // Outer Box
            val fillModifier = G.s0_2.c
            val boxMeasure = G.o_2.d(w0.b_2.a, false)
            val keyHash = i_.T.hashCode()
            val localMap = i_.l()
            val boxMod = z1.l.d(i_, fillModifier)
            val nodeFactory = W0.h_2.b
            i_.a0()
            // i_.S decides whether the node is created from nodeFactory or k0() is called instead.
            if (i_.S) i_.k(nodeFactory) else i_.k0()
            g0.h_2.I(i_, boxMeasure, W0.h_2.f)
            g0.h_2.I(i_, localMap, W0.h_2.e)
            g0.h_2.v(i_, keyHash, W0.h_2.h)
            g0.h_2.D(i_, W0.h_2.i)
            g0.h_2.I(i_, boxMod, W0.h_2.c)

            // ConstraintLayout (inner)
            i_.W(-1003410150)
            i_.W(212064437)
            i_.p(false)
            val density = i_.j(X0.p0_2.h) as u1.c_2
            // i_.L() takes no key, so the slots are matched only by the order of reads. Inserting
            // or moving a read among these shifts which cached value each one receives.
            var measurerSlot: Any? = i_.L()
            if (measurerSlot == g0.m_2.a) {
                measurerSlot = A1.s_2(density)
                i_.h0(measurerSlot)
            }
            val measurer = measurerSlot as A1.s_2
            var scopeSlot: Any? = i_.L()
            if (scopeSlot == g0.m_2.a) {
                scopeSlot = A1.k()
                i_.h0(scopeSlot)
            }
            val layoutScope = scopeSlot as A1.k
            var flagSlot: Any? = i_.L()
            if (flagSlot == g0.m_2.a) {
                flagSlot = g0.h_2.x(false)
                i_.h0(flagSlot)
            }
            val helpersChanged = flagSlot as g0.b0_2
            var builderSlot: Any? = i_.L()
            if (builderSlot == g0.m_2.a) {
                builderSlot = A1.o_2(layoutScope)
                i_.h0(builderSlot)
            }
            val constraintSet = builderSlot as A1.o_2
            var triggerSlot: Any? = i_.L()
            if (triggerSlot == g0.m_2.a) {
                g0.h_2.y()
                triggerSlot = g0.l0_2(Unit, g0.T_2.c)
                i_.h0(triggerSlot)
            }
            val remeasureTrigger = triggerSlot as g0.b0_2
            // This uses or rather than ||, so i_.d(0x101) is still called when i_.h(measurer) is
            // already true. The policy is rebuilt when either call is true or its slot is empty.
            val policyNeeded = i_.h(measurer) or i_.d(0x101)
            var policySlot: Any? = i_.L()
            if (policyNeeded || policySlot == g0.m_2.a) {
                policySlot = ConstraintMeasurePolicy(remeasureTrigger, measurer, constraintSet, helpersChanged, 1)
                i_.h0(policySlot)
            }
            val measurePolicy = policySlot as U0.X_2
            var toggleSlot: Any? = i_.L()
            if (toggleSlot == g0.m_2.a) {
                // This lambda is created only on the first pass. Unlike the policy and the bind
                // lambda, it is not rebuilt when the measurer changes.
                toggleSlot = ToggleLambda(helpersChanged, constraintSet, 1)
                i_.h0(toggleSlot)
            }
            val onHelpersChanged = toggleSlot as Function0<*>
            val measurerChanged = i_.h(measurer)
            var bindSlot: Any? = i_.L()
            if (measurerChanged || bindSlot == g0.m_2.a) {
                // Rebuilt whenever i_.h reports a different measurer, so the modifier built from
                // it below always binds the current one.
                bindSlot = BindLambda(measurer, 1)
                i_.h0(bindSlot)
            }
            U0.B_2.a(
                e1.q_2.a(fillModifier, false, bindSlot as Function1<*, *>),
                q0.v_2.d(
                    1200550679,
                    DownloadCardBody(
                        remeasureTrigger, layoutScope, onHelpersChanged,
                        task, color, selectionState, menuState, dialogState
                    ),
                    i_
                ),
                measurePolicy, i_, 48
            )
            // p(false) balances W(-1003410150); the inner W(212064437) was already closed by its
            // own p(false).
            i_.p(false)
            i_.p(true)
        } else {
            // When the O check fails, only this call runs and none of the slots are read.
            i_.R()
        }
    }
}
