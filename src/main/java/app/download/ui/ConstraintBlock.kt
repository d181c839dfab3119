/*
 * Picks one of three numbered anchor setups, or a fallback, by index, linking only to the parent's
 * anchors through On.w and VerticalAnchor.linkTo. The companion keeps one shared instance for each
 * of the first four indexes, so callers can reuse them instead of allocating.
 */
package app.download.ui

import anchors.VerticalAnchor
import com.google.android.gms.internal.ads.On
import app.ads.ConstraintScope

/** constrainAs block chosen by [index]; links only to the parent reference. */
class ConstraintBlock(
    val index: Int,
) : (ConstraintScope) -> Unit {
    override fun invoke(scope: ConstraintScope) {
        when (index) {
            // Indexes 0 and 1 make identical calls.
            0 -> {
                On.w(scope.top, scope.ref.topAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 0.0f, 6)
            }
            1 -> {
                On.w(scope.top, scope.ref.topAnchor, 0.0f, 6)
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 0.0f, 6)
            }
            2 -> {
                VerticalAnchor.linkTo(scope.start, scope.ref.startAnchor, 15f, 4)
                On.w(scope.top, scope.ref.topAnchor, 0.0f, 6)
            }
            else -> {
                VerticalAnchor.linkTo(scope.end, scope.ref.endAnchor, 5f, 4)
                On.w(scope.top, scope.ref.topAnchor, 6f, 4)
            }
        }
    }

    /**
     * THREE, like any index other than 0 to 2, takes the else branch: end 5f from the parent's end
     * and top 6f from the parent's top.
     */
    companion object {
        val ZERO = ConstraintBlock(0)
        val ONE = ConstraintBlock(1)
        val TWO = ConstraintBlock(2)
        val THREE = ConstraintBlock(3)
    }
}
