/*
 * Constraint lambda that ties the scope's start to startAnchor's end and the scope's top to
 * topAnchor's top. Both links use the same margin and the flag value 0b100.
 */
package app.ads2

import app.ads.ConstraintReference
import app.ads.ConstraintScope
import com.google.android.gms.internal.ads.On
import constraint.ConstraintHelper

class DualAnchorConstraint(
    private val startAnchor: ConstraintReference,
    private val margin: Float,
    private val topAnchor: ConstraintReference
) : Function1<ConstraintScope, Unit> {
    override fun invoke(scope: ConstraintScope) {
        On.w(scope.start, startAnchor.end, this.margin, 0b100)
        ConstraintHelper.linkTo(scope.top, topAnchor.top, this.margin, 0b100)
    }
}
