/*
 * Draws color and brush either straight over the node or along an outline that depends on shape,
 * size and layout direction. Q takes the direct path when shape is D0.D_2.b. Otherwise it reuses
 * cachedOutline while the recorded size, direction and shape all match. If they do not, it calls
 * W0.m_2.o with an A.x_2 built from this node, which leaves the result in pendingOutline. A0 hands
 * shape to e1.y_2.d.
 */
package app.coroutines

class BorderPainterNode : w0.p_2(), W0.o_2, W0.u0_2, W0.J0_2 {
    override fun A0(a: e1.A_2) {
        e1.y_2.d(a, this.shape)
    }

    var color: Long = 0L

    var brush: D0.s_2? = null
    var alpha: Float = 0f
    lateinit var shape: D0.U_2

    var lastSize: Long = 0L
    var lastLayoutDirection: u1.m_2? = null

    var cachedOutline: D0.M_2? = null
    var lastShape: D0.U_2? = null

    // Filled in by the observed read that computes the outline.
    var pendingOutline: D0.M_2? = null

    // Drops the cached outline so it is computed again on the next draw.
    override fun F() {
        lastSize = 9205357640488583168L
        lastLayoutDirection = null
        cachedOutline = null
        lastShape = null
        W0.m_2.i(this)
    }

    override fun Q(m: W0.M_2) {
        val a: F0.d_2 = m.a
        if (shape === D0.D_2.b) {
            if (!D0.w_2.c(color, D0.w_2.j)) {
                F0.d_2.m(m, color, 0L, 0L, 0.0F, 126)
            }
            val brush = brush
            if (brush != null) {
                F0.d_2.R(m, brush, 0L, 0L, alpha, null, 118)
            }
        } else {
            val u: D0.M_2?
            if (C0.e_2.a(a.e(), lastSize) && m.layoutDirection === lastLayoutDirection && lastShape == shape) {
                // The keys can match only after an earlier Q has stored an outline. F nulls
                // lastShape, and a null lastShape never equals the non-null shape, so after F this
                // branch is not taken.
                u = cachedOutline!!
            } else {
                W0.m_2.o(this, A.x_2(this, 0, m))
                u = pendingOutline
                // pendingOutline is cleared right after it is read, so a later recompute cannot
                // pick up an old value.
                pendingOutline = null
            }

            cachedOutline = u
            lastSize = a.e()
            lastLayoutDirection = m.layoutDirection
            lastShape = shape

            // Throws if the computation above left pendingOutline null.
            val outline = u!!
            if (!D0.w_2.c(color, D0.w_2.j)) {
                D0.D_2.m(m, outline, color)
            }
            val brush = brush
            if (brush != null) {
                D0.D_2.l(m, outline, brush, alpha)
            }
        }
        m.a()
    }

    override fun f(): Boolean = false
}
