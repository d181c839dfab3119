/*
 * Builds a b_2 callback from two c_2 anchors and two margins, and the constructor chosen fixes
 * which of two call sequences invoke runs. SpreadChainContent creates it inside remember, so one
 * instance serves until one of its keys changes.
 */
package app.ads2

import A1.b_2
import A1.c_2
import com.google.android.gms.internal.ads.On
import p4.a_2

class ChainLinkConstraints : (b_2) -> Unit {
    val variant: Int
    val startAnchor: c_2
    val startMargin: Float
    val endMargin: Float
    val endAnchor: c_2

    // Argument order selects the variant: two floats in a row build variant 0.
    constructor(startAnchor: c_2, startMargin: Float, endMargin: Float, endAnchor: c_2) {
        variant = 0
        this.startAnchor = startAnchor
        this.startMargin = startMargin
        this.endMargin = endMargin
        this.endAnchor = endAnchor
    }

    /**
     * Anchor and float alternate here, giving variant 1; Kotlin picks this overload for (c_2,
     * Float, c_2, Float) arguments, as in SpreadChainContent's call with anchor, endMargin, left,
     * gap.
     */
    constructor(startAnchor: c_2, startMargin: Float, endAnchor: c_2, endMargin: Float) {
        variant = 1
        this.startAnchor = startAnchor
        this.startMargin = startMargin
        this.endAnchor = endAnchor
        this.endMargin = endMargin
    }

    override fun invoke(p1: b_2) {
        // Any variant other than 0 takes the else branch; variant 0 reads p1.c.c and endAnchor.d,
        // while variant 1 reads endAnchor.e and skips the third call.
        when (variant) {
            0 -> {
                On.w(p1.e, startAnchor.f, startMargin, 4)
                a_2.O(p1.d, p1.c.c, endMargin, 4)
                On.w(p1.g, endAnchor.d, startMargin, 4)
            }

            else -> {
                On.w(p1.e, startAnchor.f, startMargin, 4)
                a_2.O(p1.d, endAnchor.e, endMargin, 4)
            }
        }
    }
}
