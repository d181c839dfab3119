/*
 * Supplies reusable layout blocks, one fixed behaviour per index. Each block takes a
 * ConstraintScope and passes pairs of its anchors, together with the matching anchors of its
 * reference, along with fixed margins. The companion holds one shared instance for each index 0 to
 * 22, and invoke switches on that index on every call. Horizontal anchors (start, end) go through
 * ConstraintHelper.linkTo, while vertical ones (top, bottom) go through On.w, each with a margin
 * and a trailing mask. Three indices differ: 4 and 5 take a Number and yield -40, and 15 stores a
 * LoadState in adShowStatus instead of touching a layout.
 */
package app.ui2

import app.ads.ConstraintScope
import app.ads.DimensionSpec
import com.google.android.gms.internal.ads.On
import layoutlinks.ConstraintHelper
import model.LoadState

/**
 * index is not range-checked: any value outside 0 to 21 falls to the last branch, which is the
 * branch index 22 uses.
 */
class ConstraintBlock(val index: Int) : Function1<Any?, Any?> {

    companion object {

        @JvmField val alignStartTop = ConstraintBlock(0)
        @JvmField val alignEndTop = ConstraintBlock(1)
        @JvmField val alignStart = ConstraintBlock(2)
        @JvmField val alignTop = ConstraintBlock(3)
        @JvmField val alignEnd = ConstraintBlock(4)
        @JvmField val alignBottom = ConstraintBlock(5)
        @JvmField val alignCenter = ConstraintBlock(6)
        @JvmField val alignStartEdge = ConstraintBlock(7)
        @JvmField val alignTopEdge = ConstraintBlock(8)
        @JvmField val alignEndEdge = ConstraintBlock(9)
        @JvmField val alignBottomEdge = ConstraintBlock(10)
        @JvmField val alignCenterStart = ConstraintBlock(11)
        @JvmField val alignCenterTop = ConstraintBlock(12)
        @JvmField val alignCenterEnd = ConstraintBlock(13)
        @JvmField val alignCenterBottom = ConstraintBlock(14)
        @JvmField val alignSpread = ConstraintBlock(15)
        @JvmField val alignFillWidth = ConstraintBlock(16)
        @JvmField val alignFillHeight = ConstraintBlock(17)
        @JvmField val alignWithSpacing = ConstraintBlock(18)
        @JvmField val alignWithOffset = ConstraintBlock(19)
        @JvmField val alignChained = ConstraintBlock(20)
        @JvmField val alignStartChained = ConstraintBlock(21)
        @JvmField val alignBottomChained = ConstraintBlock(22)
    }

    // The last argument of each link call is the default-argument mask: 6 keeps the default margin, 4 passes one
    override fun invoke(q: Any?): Any? {
        return when (index) {
            0 -> {
                val anchors = q as ConstraintScope
                val leftEdge = anchors.start
                val container = anchors.reference
                // Only the start edge gets a real margin here, 12 with mask 4. Top and bottom keep
                // the default margin.
                ConstraintHelper.linkTo(leftEdge, container.start, 12.0f, 4)
                On.w(anchors.top, container.top, 0.0f, 6)
                On.w(anchors.bottom, container.bottom, 0.0f, 6)
                Unit
            }
            1 -> {
                val anchors2 = q as ConstraintScope
                val endEdge = anchors2.end
                val container2 = anchors2.reference
                // End, top and bottom are all set with default margins. Index 21 issues exactly
                // the same three calls.
                ConstraintHelper.linkTo(endEdge, container2.end, 0.0f, 6)
                On.w(anchors2.top, container2.top, 0.0f, 6)
                On.w(anchors2.bottom, container2.bottom, 0.0f, 6)
                Unit
            }
            2 -> {
                val anchors3 = q as ConstraintScope
                val topEdge = anchors3.top
                val container3 = anchors3.reference
                // Top plus both horizontal edges, all at default margins. Indices 8 and 10 repeat
                // this block call for call.
                On.w(topEdge, container3.top, 0.0f, 6)
                ConstraintHelper.linkTo(anchors3.start, container3.start, 0.0f, 6)
                ConstraintHelper.linkTo(anchors3.end, container3.end, 0.0f, 6)
                Unit
            }
            3 -> {
                val anchors4 = q as ConstraintScope
                val startBarrier = anchors4.start
                val container4 = anchors4.reference
                ConstraintHelper.linkTo(startBarrier, container4.start, 0.0f, 6)
                ConstraintHelper.linkTo(anchors4.end, container4.end, 0.0f, 6)
                // Start and end are set at default margins, and the bottom gets a margin of 12.
                On.w(anchors4.bottom, container4.bottom, 12.0f, 4)
                Unit
            }
            // Indices 4 and 5 cast the argument and then ignore it, so any Number gives -40. A
            // non-Number argument throws ClassCastException.
            4 -> {
                (q as Number).toInt()
                -40
            }
            // Behaves exactly like index 4.
            5 -> {
                (q as Number).toInt()
                -40
            }
            6 -> {
                val anchors5 = q as ConstraintScope
                val startWeight = anchors5.start
                val container5 = anchors5.reference
                ConstraintHelper.linkTo(startWeight, container5.start, 0.0f, 6)
                On.w(anchors5.top, container5.top, 0.0f, 6)
                On.w(anchors5.bottom, container5.bottom, 0.0f, 6)
                // Besides start, top and bottom at default margins, this block also applies a
                // DimensionSpec built from spread to the scope.
                anchors5.applyDimension(DimensionSpec("spread"))
                Unit
            }
            7 -> {
                val anchors6 = q as ConstraintScope
                val endWeight = anchors6.end
                val container6 = anchors6.reference
                // Same as index 1, except that the end edge carries a margin of 10.
                ConstraintHelper.linkTo(endWeight, container6.end, 10.0f, 4)
                On.w(anchors6.top, container6.top, 0.0f, 6)
                On.w(anchors6.bottom, container6.bottom, 0.0f, 6)
                Unit
            }
            8 -> {
                val anchors7 = q as ConstraintScope
                val topPadding = anchors7.top
                val container7 = anchors7.reference
                On.w(topPadding, container7.top, 0.0f, 6)
                ConstraintHelper.linkTo(anchors7.start, container7.start, 0.0f, 6)
                ConstraintHelper.linkTo(anchors7.end, container7.end, 0.0f, 6)
                Unit
            }
            9 -> {
                val anchors8 = q as ConstraintScope
                val topChain = anchors8.top
                val container8 = anchors8.reference
                // Same edges as index 2, but the top gets a margin of 42.
                On.w(topChain, container8.top, 42.0f, 4)
                ConstraintHelper.linkTo(anchors8.start, container8.start, 0.0f, 6)
                ConstraintHelper.linkTo(anchors8.end, container8.end, 0.0f, 6)
                Unit
            }
            10 -> {
                val anchors9 = q as ConstraintScope
                val topStart = anchors9.top
                val container9 = anchors9.reference
                On.w(topStart, container9.top, 0.0f, 6)
                ConstraintHelper.linkTo(anchors9.start, container9.start, 0.0f, 6)
                ConstraintHelper.linkTo(anchors9.end, container9.end, 0.0f, 6)
                Unit
            }
            11 -> {
                val anchors10 = q as ConstraintScope
                val bottomEdge = anchors10.bottom
                val container10 = anchors10.reference
                // Bottom plus both sides, all at default margins. Index 12 is identical.
                On.w(bottomEdge, container10.bottom, 0.0f, 6)
                ConstraintHelper.linkTo(anchors10.start, container10.start, 0.0f, 6)
                ConstraintHelper.linkTo(anchors10.end, container10.end, 0.0f, 6)
                Unit
            }
            12 -> {
                val anchors11 = q as ConstraintScope
                val bottomQ = anchors11.bottom
                val container11 = anchors11.reference
                On.w(bottomQ, container11.bottom, 0.0f, 6)
                ConstraintHelper.linkTo(anchors11.start, container11.start, 0.0f, 6)
                ConstraintHelper.linkTo(anchors11.end, container11.end, 0.0f, 6)
                Unit
            }
            13 -> {
                val anchors12 = q as ConstraintScope
                val topInner = anchors12.top
                val container12 = anchors12.reference
                // All four edges at default margins. Index 17 issues the same calls in a different
                // order.
                On.w(topInner, container12.top, 0.0f, 6)
                On.w(anchors12.bottom, container12.bottom, 0.0f, 6)
                ConstraintHelper.linkTo(anchors12.start, container12.start, 0.0f, 6)
                ConstraintHelper.linkTo(anchors12.end, container12.end, 0.0f, 6)
                Unit
            }
            14 -> {
                val anchors13 = q as ConstraintScope
                val topPivot = anchors13.top
                val container13 = anchors13.reference
                On.w(topPivot, container13.top, 0.0f, 6)
                // As index 13, except that the bottom margin is 120.
                On.w(anchors13.bottom, container13.bottom, 120.0f, 4)
                ConstraintHelper.linkTo(anchors13.start, container13.start, 0.0f, 6)
                ConstraintHelper.linkTo(anchors13.end, container13.end, 0.0f, 6)
                Unit
            }
            15 -> {
                // Writes the argument into adShowStatus and returns Unit without touching any
                // scope. A non-LoadState argument throws before the write.
                adShowStatus = q as LoadState
                Unit
            }
            16 -> {
                val anchors15 = q as ConstraintScope
                val bottomAnchor = anchors15.bottom
                val container15 = anchors15.reference
                // Bottom with a margin of 32, and both sides at default margins.
                On.w(bottomAnchor, container15.bottom, 32.0f, 4)
                ConstraintHelper.linkTo(anchors15.start, container15.start, 0.0f, 6)
                ConstraintHelper.linkTo(anchors15.end, container15.end, 0.0f, 6)
                Unit
            }
            17 -> {
                val anchors16 = q as ConstraintScope
                val topQ2 = anchors16.top
                val container16 = anchors16.reference
                On.w(topQ2, container16.top, 0.0f, 6)
                ConstraintHelper.linkTo(anchors16.start, container16.start, 0.0f, 6)
                ConstraintHelper.linkTo(anchors16.end, container16.end, 0.0f, 6)
                On.w(anchors16.bottom, container16.bottom, 0.0f, 6)
                Unit
            }
            18 -> {
                val anchors17 = q as ConstraintScope
                val topFill = anchors17.top
                val container17 = anchors17.reference
                // Only two edges are set, top and end, each with a margin of 4. This block issues
                // no calls for start or bottom.
                On.w(topFill, container17.top, 4.0f, 4)
                ConstraintHelper.linkTo(anchors17.end, container17.end, 4.0f, 4)
                Unit
            }
            19 -> {
                val anchors18 = q as ConstraintScope
                val topSpacing = anchors18.top
                val container18 = anchors18.reference
                On.w(topSpacing, container18.top, 0.0f, 6)
                // As index 13, except that the bottom margin is 20.
                On.w(anchors18.bottom, container18.bottom, 20.0f, 4)
                ConstraintHelper.linkTo(anchors18.start, container18.start, 0.0f, 6)
                ConstraintHelper.linkTo(anchors18.end, container18.end, 0.0f, 6)
                Unit
            }
            20 -> {
                val anchors19 = q as ConstraintScope
                val bottomQ2 = anchors19.bottom
                val container19 = anchors19.reference
                // Bottom margin 4 and both side margins 8, all passed with mask 4.
                On.w(bottomQ2, container19.bottom, 4.0f, 4)
                ConstraintHelper.linkTo(anchors19.start, container19.start, 8.0f, 4)
                ConstraintHelper.linkTo(anchors19.end, container19.end, 8.0f, 4)
                Unit
            }
            21 -> {
                val anchors20 = q as ConstraintScope
                val endChain = anchors20.end
                val container20 = anchors20.reference
                ConstraintHelper.linkTo(endChain, container20.end, 0.0f, 6)
                On.w(anchors20.top, container20.top, 0.0f, 6)
                On.w(anchors20.bottom, container20.bottom, 0.0f, 6)
                Unit
            }
            else -> {
                // Used for index 22 and any unlisted index. Start, top and bottom are set at
                // default margins, the same calls as index 6 minus its DimensionSpec.
                val anchors14 = q as ConstraintScope
                val startChain = anchors14.start
                val container14 = anchors14.reference
                ConstraintHelper.linkTo(startChain, container14.start, 0.0f, 6)
                On.w(anchors14.top, container14.top, 0.0f, 6)
                On.w(anchors14.bottom, container14.bottom, 0.0f, 6)
                Unit
            }
        }
    }
}
