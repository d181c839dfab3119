/*
 * Draws two colour bands as a draw callback, after first calling p1.a(). The first band runs from
 * fragment to D0.w_2.i over progressHeight at the starting edge, and the second runs from D0.w_2.i
 * back to fragment over the last progressHeight before the far edge. Mode 0 places the bands along
 * the axis read from the lower 32 bits of e(), and any other mode uses the upper 32 bits.
 */
package app.ui

import W0.M_2
import kotlin.jvm.functions.Function1

class GradientDrawer(
    val fragment: Long, // Color
    val mode: Int,
    val progressHeight: Float,
) : Function1<M_2, Unit> {

    override fun invoke(p1: M_2) {
        when (mode) {
            0 -> {
                // Vertical fades at the top and bottom edges
                p1.a()
                val transparent = D0.w_2.i
                F0.d_2.R(
                    p1,
                    s8.c_2.j(listOf(D0.w_2(fragment), D0.w_2(transparent)), 0.0f, progressHeight, 8),
                    0L, 0L, 0.0f, null, 126
                )
                // e() packs two floats as raw bits, and Float.fromBits unpacks the lower half as
                // the far edge. For example, with 400f and a progressHeight of 24f, the band runs
                // from 376f to 400f.
                val drawScope = p1.a
                F0.d_2.R(
                    p1,
                    s8.c_2.j(
                        listOf(D0.w_2(transparent), D0.w_2(fragment)),
                        Float.fromBits((drawScope.e() and 0xffffffffL).toInt()) - progressHeight,
                        Float.fromBits((drawScope.e() and 0xffffffffL).toInt()),
                        8
                    ),
                    0L, 0L, 0.0f, null, 126
                )
            }
            else -> {
                // Horizontal fades at the start and end edges
                p1.a()
                val transparent = D0.w_2.i
                F0.d_2.R(
                    p1,
                    s8.c_2.e(listOf(D0.w_2(fragment), D0.w_2(transparent)), 0.0f, progressHeight),
                    0L, 0L, 0.0f, null, 126
                )
                // Here the far edge comes from the upper 32 bits of e(), so a value of 300f with a
                // progressHeight of 24f spans 276f to 300f.
                val drawScope = p1.a
                F0.d_2.R(
                    p1,
                    s8.c_2.e(
                        listOf(D0.w_2(transparent), D0.w_2(fragment)),
                        Float.fromBits((drawScope.e() shr 32).toInt()) - progressHeight,
                        Float.fromBits((drawScope.e() shr 32).toInt())
                    ),
                    0L, 0L, 0.0f, null, 126
                )
            }
        }
    }
}
