package app.ui3

import app.ui.ImageContent
import app.download.BindLambda
import app.layout.ConstraintMeasurePolicy
import app.download.ToggleLambda
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity

/**
 * Card content for a download task: a row with the thumbnail on the left and
 * an inline ConstraintLayout holding the task details on the right.
 */
class TaskCardContent(
    @JvmField val task: DownloadTaskEntity,
    @JvmField val isActive: Boolean,
    @JvmField val shape: g0.R0_2,
    @JvmField val onClick: Function1<Any?, Unit>,
    @JvmField val isExpanded: Boolean,
    @JvmField val cardState: g0.b0_2,
    @JvmField val onPause: Function2<Any?, Any?, Unit>,
    @JvmField val onResume: g0.b0_2,
    @JvmField val onCancel: g0.R0_2,
    @JvmField val onRetry: g0.b0_2,
    @JvmField val url: String,
    @JvmField val onMore: Function1<Any?, Unit>,
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val scope = p1 as G.y_2
        val m = p2 as g0.I_2
        var bits = p3 as Int
        // When neither 0b010 nor 0b100 is set yet, m.f(scope) picks which one to add, so the check
        // below always sees one of them.
        if ((bits and 0b110) == 0) {
            bits = bits or if (m.f(scope)) 0b100 else 0b010
        }
        // The second argument is false only when bits and 0x13 equal 0x12; for example, bits 0x12
        // gives false and 0x13 gives true. When the call returns false, the else branch calls
        // m.R() and emits nothing.
        if (m.O(bits and 1, (bits and 0x13) != 18)) {
            // Outer Row
            val sc = G.y_2.a(scope, G.s0_2.c, 1.0f)
            val outerPad = G.c0_2.o(
                sc,
                h4.M_2.x(6, m),
                0.0f, 2
            )
            val centerArr = w0.b_2.k
            val rowMeasure = G.n0_2.a(G.j_2.a, centerArr, m, 48)
            val rowKeyHh  = m.T.hashCode()
            val rowKeyCtx = m.l()
            val rowMod    = z1.l.d(m, outerPad)
            val onLayReq  = W0.h_2.b
            // This sequence (a0, then k or k0 depending on S, then the five g0.h_2 calls) is
            // identical in DownloadItemCard. Keep the two in step.
            m.a0()
            if (m.S) m.k(onLayReq) else m.k0()
            g0.h_2.I(m, rowMeasure,  W0.h_2.f)
            g0.h_2.I(m, rowKeyCtx,   W0.h_2.e)
            g0.h_2.v(m, rowKeyHh,    W0.h_2.h)
            g0.h_2.D(m, W0.h_2.i)
            g0.h_2.I(m, rowMod,      W0.h_2.c)

            val compositionContext = task
            val picUrl  = compositionContext.picUrl
            // This local shadows the url property. ImageContent gets task.url, but
            // DownloadItemContent below is passed this.url.
            val url     = compositionContext.url
            val headers = compositionContext.headers

            // ---- thumbnail pinned to start ------------------------------
            val imgMod = A0.i_2.a(
                G.c0_2.o(
                    G.s0_2.b(
                        G.s0_2.m(
                            w0.n_2.a,
                            h4.M_2.x(80, m)
                        ),
                        1.0f
                    ),
                    0.0f,
                    h4.M_2.x(9, m), 1
                ),
                O.e_2.b(h4.M_2.x(6, m))
            )
            // The colour is looked up by resource id and applied to the image modifier through
            // A.w_2.e, together with D0.D_2.b.
            val backCol   = app.rollout.A0_2.l(2131099753, m)
            val imgModFin = A.w_2.e(imgMod, backCol, D0.D_2.b)

            ImageContent(
                picUrl,
                imgModFin,
                null,
                url,
                headers,
                null,
                2131231692,
                m,
                0,
                36
            )

            // ---- spacing between image and title column ------------------
            G.c0_2.c(m, G.s0_2.m(w0.n_2.a, 8.0f))

            // ---- title column -------------------------------------------
            if (!(1.0f > 0.0)) {
                H.a_2.a("invalid weight; must be greater than zero")
            }
            // The weight is 1.0f with true, which satisfies the greater-than-zero check above.
            val titleWeight = G.Y_2(1.0f, true)
            val fillW       = G.s0_2.c(G.s0_2.b(titleWeight, 1.0f), 1.0f)
            val titleMod    = G.c0_2.o(
                fillW,
                0.0f,
                h4.M_2.x(8, m), 1
            )

            // ConstraintLayout (inner)
            m.W(-1003410150)
            m.W(212064437)
            m.p(false)
            val density     = m.j(X0.p0_2.h) as u1.c_2
            // Each slot below is built only when m.L() returns g0.m_2.a. It is then stored with
            // m.h0, so later calls reuse the same instance. DownloadItemCard reads these slots in
            // the same order.
            var refCurr: Any? = m.L()
            if (refCurr == g0.m_2.a) {
                refCurr = A1.s_2(density)
                m.h0(refCurr)
            }
            val titleRef   = refCurr as A1.s_2
            var csState: Any? = m.L()
            if (csState == g0.m_2.a) {
                csState = A1.k()
                m.h0(csState)
            }
            val titleChs   = csState as A1.k
            var flagCurr: Any? = m.L()
            if (flagCurr == g0.m_2.a) {
                flagCurr = g0.h_2.x(false)
                m.h0(flagCurr)
            }
            val codeDone = flagCurr as g0.b0_2
            var csBuilder: Any? = m.L()
            if (csBuilder == g0.m_2.a) {
                csBuilder = A1.o_2(titleChs)
                m.h0(csBuilder)
            }
            val titleCsb   = csBuilder as A1.o_2
            var csKey: Any? = m.L()
            if (csKey == g0.m_2.a) {
                g0.h_2.y()
                csKey = g0.l0_2(Unit, g0.T_2.c)
                m.h0(csKey)
            }
            val ct         = csKey as g0.b0_2
            // The measure policy is rebuilt when m.h(titleRef) or m.d(0x101) is true. Otherwise
            // the stored one is reused.
            val wNeeded = m.h(titleRef) or m.d(0x101)
            var applyRef: Any? = m.L()
            if (wNeeded || applyRef == g0.m_2.a) {
                // Variant 4 is passed here and also to ToggleLambda and BindLambda below.
                // DownloadItemCard passes 1 to all three.
                applyRef = ConstraintMeasurePolicy(ct, titleRef, titleCsb, codeDone, 4)
                m.h0(applyRef)
            }
            val applyModifier = applyRef as U0.X_2
            var setRef: Any? = m.L()
            if (setRef == g0.m_2.a) {
                // There is no rebuild condition here, so the first stored ToggleLambda is kept for
                // as long as the slot lives.
                setRef = ToggleLambda(codeDone, titleCsb, 4)
                m.h0(setRef)
            }
            val storeCsb = setRef as Function0<*>
            val canStore = m.h(titleRef)
            var consume: Any? = m.L()
            // This is rebuilt whenever m.h(titleRef) is true, so the binding follows the current
            // titleRef.
            if (canStore || consume == g0.m_2.a) {
                consume = BindLambda(titleRef, 4)
                m.h0(consume)
            }
            // The flags 0b110000 equal 48, the same value DownloadItemCard passes.
            U0.B_2.a(
                e1.q_2.a(titleMod, false, consume as Function1<*, *>),
                q0.v_2.d(
                    1200550679,
                    DownloadItemContent(
                        ct, titleChs, storeCsb,
                        isActive, shape, compositionContext, onClick,
                        isExpanded, cardState, onPause, onResume,
                        onCancel, onRetry, this.url, onMore
                    ),
                    m
                ),
                applyModifier, m, 0b110000
            )
            // p(false) runs before p(true), matching the close sequence in DownloadItemCard.
            m.p(false)
            m.p(true)
        } else {
            m.R()
        }
    }
}
