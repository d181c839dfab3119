/*
 * Constraint lambda with two layouts, picked by which public constructor is called. The overloads
 * differ only in parameter order (Float, Float, reference versus Float, reference, Float) and set
 * mode to 0 or 1 respectively. Mode 0 aligns the start to scope.reference's start, ties the top to
 * that reference's bottom by offset, and ties the end to anchor's start. Mode 1 aligns the start
 * to scope.reference and ties the top to anchor's top plus offset.
 */
package app.ads2

import app.ads.ConstraintReference
import app.ads.ConstraintScope
import com.google.android.gms.internal.ads.On
import constraint.ConstraintHelper

class SwitchConstraint private constructor(
    private val mode: Int,
    private val margin: Float,
    private val anchor: ConstraintReference,
    private val offset: Float
) : Function1<ConstraintScope, Unit> {
    // Constructor for first variant: margin, offset, anchor
    constructor(
        margin: Float,
        offset: Float,
        anchor: ConstraintReference
    ) : this(0, margin, anchor, offset)

    // Constructor for second variant: margin, anchor, offset
    constructor(
        margin: Float,
        anchor: ConstraintReference,
        offset: Float
    ) : this(1, margin, anchor, offset)

    /**
     * mode is fixed at construction and, because the primary constructor is private, can only be 0
     * or 1. Any non-zero value takes the second branch.
     */
    override fun invoke(scope: ConstraintScope) {
        when (mode) {
            0 -> {
                // First variant logic
                val reference = scope.reference
                On.w(scope.start, reference.start, this.margin, 0b100)
                ConstraintHelper.linkTo(scope.top, reference.bottom, this.offset, 0b100)
                // margin is used for both the start and end links in this mode, so the gap is the
                // same on both sides.
                On.w(scope.end, anchor.start, this.margin, 0b100)
            }
            else -> {
                // Second variant logic
                On.w(scope.start, scope.reference.start, this.margin, 0b100)
                ConstraintHelper.linkTo(scope.top, anchor.top, this.offset, 0b100)
            }
        }
    }
}
