/*
 * Works like SpreadCenterConstraints but with a separate start margin: variant 0 pairs p1.e with
 * p1.c.d, any other value pairs p1.g with p1.c.f, and both branches then apply gap twice and pass
 * n_2("spread") to p1.a.
 */
package app.ads2

import A1.b_2
import A1.n_2
import com.google.android.gms.internal.ads.On
import p4.a_2

class SpreadEdgeConstraints(val variant: Int, val start: Float, val gap: Float) :
    (b_2) -> Unit {
    override fun invoke(p1: b_2) {
        when (variant) {
            0 -> {
                On.w(p1.e, p1.c.d, start, 4)
                a_2.O(p1.d, p1.c.c, gap, 4)
                a_2.O(p1.f, p1.c.e, gap, 4)
                p1.a(n_2("spread"))
            }

            else -> {
                On.w(p1.g, p1.c.f, start, 4)
                a_2.O(p1.d, p1.c.c, gap, 4)
                a_2.O(p1.f, p1.c.e, gap, 4)
                p1.a(n_2("spread"))
            }
        }
    }
}
