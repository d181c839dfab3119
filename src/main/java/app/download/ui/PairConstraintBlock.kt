/*
 * Chooses, by index, one of eleven numbered anchor setups, or a fallback, for an element placed
 * against two references, first and second, and the parent. Branches call On.w for top and bottom
 * and VerticalAnchor.linkTo for start and end, naming anchors of first, second or scope.ref.
 * Several branches also store a "spread" NativeAdComposable. As a (ConstraintScope) -> Unit, the
 * instance can be handed over directly as a block.
 */
package app.download.ui

import anchors.VerticalAnchor
import com.google.android.gms.internal.ads.On
import app.ads.ConstraintReference
import app.ads.ConstraintScope
import constraints.NativeAdComposable

/** constrainAs block chosen by [index]; links to the parent and to [first] and [second]. */
class PairConstraintBlock(
    val first: ConstraintReference,
    val second: ConstraintReference,
    val index: Int,
) : (ConstraintScope) -> Unit {
    /**
     * As in the other blocks, every 0.0f offset is passed with 6, and every non-zero offset,
     * including the negative one in branch 5, is passed with 4.
     */
    override fun invoke(scope: ConstraintScope) {
        when (index) {
            0 -> {
                // Branch 0 matches first's start and end, and runs its top from first's bottom and
                // its bottom to second's bottom.
                On.w(scope.top, first.bottomAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.start, first.startAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, first.endAnchor, 0.0f, 6)
                On.w(scope.bottom, second.bottomAnchor, 0.0f, 6)
                scope.setTag(NativeAdComposable("spread"))
            }
            1 -> {
                // Branches 1, 3 and 9 and the fallback all take start from first's end and end
                // from second's start. They differ in where top and bottom come from (the parent
                // for 1 and the fallback, first for 3 and 9), in their offsets, and in whether
                // they tag.
                VerticalAnchor.linkTo(scope.start, first.endAnchor, 8f, 4)
                On.w(scope.top, scope.ref.topAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, second.startAnchor, 0.0f, 6)
                On.w(scope.bottom, scope.ref.bottomAnchor, 0.0f, 6)
            }
            2 -> {
                // Branch 2 spans from first's start to second's end, with top 5f from first's
                // bottom and no bottom link.
                VerticalAnchor.linkTo(scope.start, first.startAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, second.endAnchor, 0.0f, 6)
                On.w(scope.top, first.bottomAnchor, 5f, 4)
                scope.setTag(NativeAdComposable("spread"))
            }
            3 -> {
                VerticalAnchor.linkTo(scope.start, first.endAnchor, 8f, 4)
                On.w(scope.top, first.topAnchor, 0.0f, 6)
                On.w(scope.bottom, first.bottomAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, second.startAnchor, 3f, 4)
                scope.setTag(NativeAdComposable("spread"))
            }
            4 -> {
                // Branches 4 and 6 are identical: top at first's bottom, bottom 12f from second's
                // top, and a 24f inset from each parent side.
                On.w(scope.top, first.bottomAnchor, 0.0f, 6)
                On.w(scope.bottom, second.topAnchor, 12f, 4)
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 24f, 4)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 24f, 4)
            }
            5 -> {
                // -24f is the only negative offset in these blocks. This branch also stores
                // "spread" through spreadState with ConstraintScope.properties[1] rather than
                // through setTag.
                On.w(scope.top, first.bottomAnchor, -24f, 4)
                On.w(scope.bottom, second.topAnchor, 12f, 4)
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 0.0f, 6)
                scope.spreadState.setValue(
                    scope,
                    ConstraintScope.properties[1],
                    NativeAdComposable("spread")
                )
            }
            6 -> {
                On.w(scope.top, first.bottomAnchor, 0.0f, 6)
                On.w(scope.bottom, second.topAnchor, 12f, 4)
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 24f, 4)
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 24f, 4)
            }
            7 -> {
                // Branches 7 and 8 differ only in the bottom offset to second's top, zero against
                // 6f, and neither sets an end.
                On.w(scope.top, first.bottomAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 0.0f, 6)
                On.w(scope.bottom, second.topAnchor, 0.0f, 6)
            }
            8 -> {
                On.w(scope.top, first.bottomAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 0.0f, 6)
                On.w(scope.bottom, second.topAnchor, 6f, 4)
            }
            9 -> {
                On.w(scope.top, first.topAnchor, 0.0f, 6)
                On.w(scope.bottom, first.bottomAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.start, first.endAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, second.startAnchor, 0.0f, 6)
                scope.setTag(NativeAdComposable("spread"))
            }
            10 -> {
                // Branch 10 passes only start to first's start and bottom to second's top with
                // 12f, leaving top and end unset.
                VerticalAnchor.linkTo(scope.start, first.startAnchor, 0.0f, 6)
                On.w(scope.bottom, second.topAnchor, 12f, 4)
            }
            else -> {
                // Any index other than 0 to 10, negatives included, falls through to this set.
                VerticalAnchor.linkTo(scope.start, first.endAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.end, second.startAnchor, 0.0f, 6)
                On.w(scope.top, scope.ref.topAnchor, 0.0f, 6)
                On.w(scope.bottom, scope.ref.bottomAnchor, 0.0f, 6)
                scope.setTag(NativeAdComposable("spread"))
            }
        }
    }
}
