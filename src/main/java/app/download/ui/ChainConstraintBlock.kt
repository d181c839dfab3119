/*
 * Supplies one of twenty-five numbered sets of anchor calls, or a fallback set, for one
 * constrained element, chosen by index when the block is invoked with a ConstraintScope. Each
 * branch passes the scope's own top, bottom, start or end together with anchors of either refs or
 * scope.ref: top and bottom go to On.w, and start and end go to VerticalAnchor.linkTo. A few
 * branches also store a "spread" NativeAdComposable. Because the class is a (ConstraintScope) ->
 * Unit, an instance can be handed over directly as a block, and its index stays fixed once it is
 * built.
 */
package app.download.ui

import anchors.VerticalAnchor
import com.google.android.gms.internal.ads.On
import app.ads.ConstraintReference
import app.ads.ConstraintScope
import constraints.NativeAdComposable

/** constrainAs block chosen by [index]; links to the parent and to [refs]. */
class ChainConstraintBlock(
    val refs: ConstraintReference,
    val index: Int,
) : (ConstraintScope) -> Unit {
    /**
     * Only index picks the branch, and refs and scope.ref are the only anchor sources. In every
     * call below, a 0.0f offset is passed with 6 and any non-zero offset with 4, so new lines
     * should keep that pairing.
     */
    override fun invoke(scope: ConstraintScope) {
        when (index) {
            0 -> {
                // Branch 0 takes its top from refs' top and its start from refs' end with 12f, and
                // sends its end to the parent's end.
                On.w(scope.top, refs.topAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.start, refs.endAnchor, 12f, 4)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 0.0f, 6)
                // This branch stores "spread" through setTag, while branch 12 stores the same
                // string through spreadState instead.
                scope.setTag(NativeAdComposable("spread"))
            }
            // Branches 1 and 3 make identical calls: top to refs' bottom, and start and end to
            // refs' start and end, all with no offset.
            1 -> {
                On.w(scope.top, refs.bottomAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.start, refs.startAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, refs.endAnchor, 0.0f, 6)
            }
            2 -> {
                // Branch 2 is branch 0 with the parent's top instead of refs' top, an 8f start
                // offset and no tag.
                On.w(scope.top, scope.ref.topAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.start, refs.endAnchor, 8f, 4)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 0.0f, 6)
            }
            3 -> {
                On.w(scope.top, refs.bottomAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.start, refs.startAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, refs.endAnchor, 0.0f, 6)
            }
            4 -> {
                // Branches 4 to 10 each pass only a start link to the parent's start and a top
                // link to refs' bottom, with different offsets, and none sets an end. Only branch
                // 5 adds a bottom link, to the parent's bottom with 15f, and branches 6 and 7 are
                // identical.
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 12f, 4)
                On.w(scope.top, refs.bottomAnchor, 15f, 4)
            }
            5 -> {
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 15f, 4)
                On.w(scope.top, refs.bottomAnchor, 5f, 4)
                On.w(scope.bottom, scope.ref.bottomAnchor, 15f, 4)
            }
            6 -> {
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 15f, 4)
                On.w(scope.top, refs.bottomAnchor, 15f, 4)
            }
            7 -> {
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 15f, 4)
                On.w(scope.top, refs.bottomAnchor, 15f, 4)
            }
            8 -> {
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 15f, 4)
                On.w(scope.top, refs.bottomAnchor, 5f, 4)
            }
            9 -> {
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 12f, 4)
                On.w(scope.top, refs.bottomAnchor, 12f, 4)
            }
            10 -> {
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 12f, 4)
                On.w(scope.top, refs.bottomAnchor, 5f, 4)
            }
            11 -> {
                // Branches 11 and 20 mirror each other with zero offsets on all four sides: 11
                // runs from refs' bottom to the parent's bottom, and 20 runs from the parent's top
                // to refs' top.
                On.w(scope.top, refs.bottomAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 0.0f, 6)
                On.w(scope.bottom, scope.ref.bottomAnchor, 0.0f, 6)
            }
            12 -> {
                On.w(scope.top, scope.ref.topAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 0.0f, 6)
                On.w(scope.bottom, refs.topAnchor, 12f, 4)
                // Calls setValue in Kotlin's delegated-property form, with scope as the receiver
                // and ConstraintScope.properties[1] as the property, so the target is whatever
                // that array holds at position 1.
                scope.spreadState.setValue(
                    scope,
                    ConstraintScope.properties[1],
                    NativeAdComposable("spread")
                )
            }
            13 -> {
                // Branch 13 is branch 12 without the top link, the 12f gap or the stored "spread"
                // value.
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 0.0f, 6)
                On.w(scope.bottom, refs.topAnchor, 0.0f, 6)
            }
            14 -> {
                On.w(scope.top, refs.bottomAnchor, 0.0f, 6)
                On.w(scope.bottom, scope.ref.bottomAnchor, 12f, 4)
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 0.0f, 6)
            }
            15 -> {
                // Branch 15 sets only its end, to the parent's end with 12f, and its top, to refs'
                // top, and leaves start and bottom unset.
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 12f, 4)
                On.w(scope.top, refs.topAnchor, 0.0f, 6)
            }
            16 -> {
                // Branches 16 and 23 make the same calls, with top at refs' bottom plus 6f and
                // start and end at the parent's sides. Branch 17 is the zero-offset form of the
                // same calls.
                On.w(scope.top, refs.bottomAnchor, 6f, 4)
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 0.0f, 6)
            }
            17 -> {
                On.w(scope.top, refs.bottomAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 0.0f, 6)
            }
            18 -> {
                // Branches 18 and 19 both pass only bottom to refs' top and end to the parent's
                // end with 4f. They differ only in the bottom offset, 8f against zero.
                On.w(scope.bottom, refs.topAnchor, 8f, 4)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 4f, 4)
            }
            19 -> {
                On.w(scope.bottom, refs.topAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 4f, 4)
            }
            20 -> {
                On.w(scope.top, scope.ref.topAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 0.0f, 6)
                On.w(scope.bottom, refs.topAnchor, 0.0f, 6)
            }
            21 -> {
                // Branch 21 pairs a 6f bottom link to refs' top with a 12f start link. Branch 22
                // uses a zero-offset end link instead, and branch 24 keeps the 6f bottom and spans
                // both parent sides.
                On.w(scope.bottom, refs.topAnchor, 6f, 4)
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 12f, 4)
            }
            22 -> {
                On.w(scope.bottom, refs.topAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 0.0f, 6)
            }
            23 -> {
                On.w(scope.top, refs.bottomAnchor, 6f, 4)
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 0.0f, 6)
            }
            24 -> {
                On.w(scope.bottom, refs.topAnchor, 6f, 4)
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 0.0f, 6)
            }
            else -> {
                // Any index outside 0 to 24, negatives included, lands here: end goes to refs'
                // start, and top and bottom go to the parent. A mistyped index therefore still
                // produces constraints rather than an error.
                VerticalAnchor.linkTo(scope.end, refs.startAnchor, 0.0f, 6)
                On.w(scope.top, scope.ref.topAnchor, 0.0f, 6)
                On.w(scope.bottom, scope.ref.bottomAnchor, 0.0f, 6)
            }
        }
    }
}
