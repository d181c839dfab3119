/*
 * A deferred call object: invoking it with a j0_2 calls measurer.e with that scope, the captured
 * children and the placements map. Every caseIndex, including values above 13, makes that same
 * call.
 */
package app.ads2

import A1.q_2
import U0.j0_2
import U0.W_2
import java.util.LinkedHashMap

/**
 * When built by BadgeAnchorMeasurePolicy, placements is the same map that was handed to f, so e
 * sees whatever f left in it.
 */
class PlacementLambda(
    val measurer: q_2,
    val children: List<W_2>,
    val placements: LinkedHashMap<Any?, Any?>,
    val caseIndex: Int
) : (j0_2) -> Unit {
    override fun invoke(scope: j0_2) {
        when (caseIndex) {
            0 -> measurer.e(scope, children, placements)
            1 -> measurer.e(scope, children, placements)
            2 -> measurer.e(scope, children, placements)
            3 -> measurer.e(scope, children, placements)
            4 -> measurer.e(scope, children, placements)
            5 -> measurer.e(scope, children, placements)
            6 -> measurer.e(scope, children, placements)
            7 -> measurer.e(scope, children, placements)
            8 -> measurer.e(scope, children, placements)
            9 -> measurer.e(scope, children, placements)
            10 -> measurer.e(scope, children, placements)
            11 -> measurer.e(scope, children, placements)
            12 -> measurer.e(scope, children, placements)
            13 -> measurer.e(scope, children, placements)
            else -> measurer.e(scope, children, placements)
        }
    }
}
