/*
 * Runs a one-argument callback built from context, params and limit, with kind picking the body.
 * Kinds 0 and 1 place content through U0.j0_2 helpers at an offset derived from a value read off
 * the context. The secondary constructor always builds kind 1. The fallback acts only when
 * observer.e equals limit and layer equals observer.f; it then walks layer, handling and removing
 * each entry whose value in c differs from limit.
 */
package app.dispatch

/**
 * Single-argument callback whose body is chosen by [kind]; its captures
 * are [context], [params] and [limit].
 */
class ScopedAction(
    val context: Any?,
    val limit: Int,
    val params: Any?,
    val kind: Int
) : (Any?) -> Unit {

    /**
     * Fixes kind to 1, which matches the types that the kind 1 body casts to.
     */
    constructor(context: P.E0_2, params: U0.k0_2, limit: Int) : this(context, limit, params, 1)

    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val capture = context as c1_2
                val constraints = params as U0.k0_2
                val addMeasureResult = it as U0.j0_2
                // Example: e() = 50 with limit = 30 gives offset 50 and x = -30; a negative e() is
                // clamped to 0, which gives x = 0.
                val offset = maxOf(capture.o.a.e(), 0)
                val x = -(if (offset <= limit) offset else limit)
                // a is set to true only around the t call and is reset after it.
                addMeasureResult.a = true
                // p picks the axis: when it is true, x is passed as the second coordinate;
                // otherwise x is the first.
                U0.j0_2.t(addMeasureResult, constraints, if (capture.p) 0 else x, if (capture.p) x else 0)
                addMeasureResult.a = false
            }
            1 -> {
                val ctx = context as P.E0_2
                val constraints = params as U0.k0_2
                val scope = it as U0.j0_2
                val orientation = ctx.b
                val densityAtLimit = ctx.c
                // d may return null, in which case null is passed in place of its a.
                val scrollPhase = ctx.d.invoke() as P.x0_2?
                val placeElement =
                    P.T_2.l(scope, orientation, densityAtLimit, scrollPhase?.a, false, constraints.a)
                ctx.a.a(C.y0_2.Vertical, placeElement, limit, constraints.b)
                // The offset is read from ctx.a.a after the call on ctx.a, so placement uses the
                // value that call leaves; for example, e() = 12.6 gives -13.
                U0.j0_2.s(scope, constraints, 0,
                    Math.round(-ctx.a.a.e()))
            }
            else -> {
                val observer = context as g0.x0_2
                val layer = params as v.H_2
                val receiver = it as g0.n_2
                // Any mismatch, or a receiver that is not a g0.q_2, leaves layer untouched.
                if (observer.e == limit && layer == observer.f && receiver is g0.q_2) {
                    val metadata = layer.a
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        // Walks the full slots of the map's metadata groups
                        while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 0x80L) {
                                        val index = (i shl 3) + j
                                        val node = layer.b[index]
                                        // Example: with limit 5, a c[index] of 4 marks the entry
                                        // stale, while a c[index] of 5 leaves it alone.
                                        val stale = layer.c[index] != limit
                                        if (stale) {
                                            val observed = receiver.g
                                            i4.H_2.z(observed, node, observer)
                                            if (node is g0.y_2) {
                                                // For a g0.y_2 node, A on receiver.j runs only when
                                                // observed.b rejects the node, and observer.g, if
                                                // present, gets k.
                                                if (!observed.b(node)) i4.H_2.A(receiver.j, node)
                                                observer.g?.k(node)
                                            }
                                        }
                                        if (stale) {
                                            // Stale entries are removed by index after they are
                                            // handled, within the same pass.
                                            layer.f(index)
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) break
                            }
                            if (i == lastIndex) break
                            i++
                        }
                    }
                }
            }
        }
    }
}
