/*
 * Composes one of two constraint arrangements in layoutScope: it fetches references in a fixed
 * order, builds a modifier for each element and attaches a remembered constraint lambda that links
 * the element to references fetched earlier. Variant 0 arranges five elements, beginning with a
 * spread edge and a spread center; any other variant arranges four, beginning with a spread edge
 * for right. The constraint objects are kept by remember, so they are rebuilt only when a key,
 * such as a margin or a reference, changes.
 */
package app.ads2

import A.u_2
import A0.h_2
import A1.i_2
import D0.J_2
import G.l0_2
import O.f_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import g0.d0_2
import o8.q

/**
 * Places clipped, constrained elements in [layoutScope]; [variant] picks one of two arrangements.
 */
class SpreadChainContent(
    val state: d0_2,
    val layoutScope: i_2,
    val callback: () -> Unit,
    val density: J_2,
    val startMargin: Float,
    val gap: Float,
    val endMargin: Float,
    val variant: Int
) {
    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                state.setValue(Unit)
                val lScope = layoutScope
                // d() is called on the scope before c().b is read, and both branches keep this
                // order.
                lScope.d()
                val b = lScope.c().b
                // Values are assigned from successive b.b() calls, so reordering these lines
                // changes what left, anchor, center, right and button hold.
                val left = b.b()
                val anchor = b.b()
                val center = b.b()
                val right = b.b()
                val button = b.b()
                // Each element's modifier wraps w0.n_2.a in one or two l0_2 calls, adds f_2.a, and
                // passes the result with density to u_2.d; only the q(...) values and the l0_2
                // members used differ between elements.
                val box2Mod = u_2.d(
                    h_2.b(
                        l0_2.c(w0.n_2.a, q(120)),
                        f_2.a(q(5))
                    ),
                    density
                )
                // The remember keys match the constructor arguments, so a new startMargin or gap
                // builds a new SpreadEdgeConstraints; otherwise the same instance is reused.
                G.n_2.a(i_2.a(box2Mod, left, remember(startMargin, gap) {
                    SpreadEdgeConstraints(0, startMargin, gap)
                }))

                val boxMod = u_2.d(
                    h_2.b(
                        l0_2.c(w0.n_2.a, q(35)),
                        f_2.a(q(8))
                    ),
                    density
                )
                G.n_2.a(i_2.a(boxMod, button, remember(gap) {
                    SpreadCenterConstraints(gap)
                }))

                val box3Mod = u_2.d(
                    h_2.b(
                        l0_2.i(w0.n_2.a, q(45)),
                        f_2.a(q(5))
                    ),
                    density
                )
                // Arguments (c_2, Float, Float, c_2) select ChainLinkConstraints variant 0; left
                // and button come from earlier b.b() calls, and as keys a change in either
                // rebuilds the lambda.
                G.n_2.a(i_2.a(box3Mod, anchor, remember(left, endMargin, gap, button) {
                    ChainLinkConstraints(left, endMargin, gap, button)
                }))

                val box4Mod = u_2.d(
                    h_2.b(
                        l0_2.c(l0_2.l(w0.n_2.a, q(180)), q(17)),
                        f_2.a(q(5))
                    ),
                    density
                )
                // The constraint for center takes anchor, which is fetched up front together with
                // the other references.
                G.n_2.a(i_2.a(box4Mod, center, remember(anchor, gap) {
                    PositionConstraint(anchor, gap)
                }))

                val box5Mod = u_2.d(
                    h_2.b(
                        l0_2.c(l0_2.l(w0.n_2.a, q(150)), q(15)),
                        f_2.a(q(5))
                    ),
                    density
                )
                G.n_2.a(i_2.a(box5Mod, right, remember(center, gap, anchor) {
                    DualAnchorConstraint(center, gap, anchor)
                }))
            }

            else -> {
                // This branch fetches no button reference and begins with right, using
                // SpreadEdgeConstraints variant 1.
                state.setValue(Unit)
                val sScope = layoutScope
                sScope.d()
                val b = sScope.c().b
                val left = b.b()
                val anchor = b.b()
                val center = b.b()
                val right = b.b()
                val box2Mod = u_2.d(
                    h_2.b(
                        l0_2.c(w0.n_2.a, q(35)),
                        f_2.a(q(8))
                    ),
                    density
                )
                G.n_2.a(i_2.a(box2Mod, right, remember(startMargin, gap) {
                    SpreadEdgeConstraints(1, startMargin, gap)
                }))

                val boxMod = u_2.d(
                    h_2.b(
                        l0_2.i(w0.n_2.a, q(43)),
                        f_2.a(q(5))
                    ),
                    density
                )
                // The argument order here, (endMargin, gap, right), differs from the
                // SwitchConstraint call for anchor below, (endMargin, left, gap).
                G.n_2.a(i_2.a(boxMod, left, remember(endMargin, gap, right) {
                    SwitchConstraint(endMargin, gap, right)
                }))

                val box3Mod = u_2.d(
                    h_2.b(
                        l0_2.c(l0_2.l(w0.n_2.a, q(170)), q(17)),
                        f_2.a(q(5))
                    ),
                    density
                )
                G.n_2.a(i_2.a(box3Mod, anchor, remember(endMargin, left, gap) {
                    SwitchConstraint(endMargin, left, gap)
                }))

                val box4Mod = u_2.d(
                    h_2.b(
                        l0_2.c(l0_2.l(w0.n_2.a, q(150)), q(15)),
                        f_2.a(q(5))
                    ),
                    density
                )
                G.n_2.a(i_2.a(box4Mod, center, remember(anchor, endMargin, left, gap) {
                    // Arguments (c_2, Float, c_2, Float) select ChainLinkConstraints variant 1,
                    // which reads left's e member and makes only two calls.
                    ChainLinkConstraints(anchor, endMargin, left, gap)
                }))
            }
        }
    }
}
