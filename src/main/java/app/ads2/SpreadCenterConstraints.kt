/*
 * Passes the same margin with three of p1.c's members, then hands n_2("spread") to p1.a.
 */
package app.ads2

import A1.b_2
import A1.n_2
import com.google.android.gms.internal.ads.On
import p4.a_2

class SpreadCenterConstraints(val margin: Float) : (b_2) -> Unit {
    override fun invoke(p1: b_2) {
        On.w(p1.g, p1.c.f, margin, 4)
        a_2.O(p1.d, p1.c.c, margin, 4)
        a_2.O(p1.f, p1.c.e, margin, 4)
        p1.a(n_2("spread"))
    }
}
