/*
 * Constraint lambda that aligns the scope's start with the anchor's start at zero margin using
 * flag 0b110. It also ties the scope's top to the anchor's top by offset using flag 0b100.
 */
package app.ads2

import app.ads.ConstraintReference
import app.ads.ConstraintScope
import com.google.android.gms.internal.ads.On
import constraint.ConstraintHelper

class PositionConstraint(
    private val anchor: ConstraintReference,
    private val offset: Float
) : Function1<ConstraintScope, Unit> {
    override fun invoke(scope: ConstraintScope) {
        On.w(scope.start, anchor.start, 0.0f, 0b110)
        ConstraintHelper.linkTo(scope.top, anchor.top, this.offset, 0b100)
    }
}
