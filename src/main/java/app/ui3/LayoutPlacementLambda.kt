/*
 * The placement step that BadgeMeasurePolicy's modes 0 to 2 give to layout. It calls the
 * LayoutPolicy's placeChildren with the measurables and the map that measureChildren received, and
 * every mode makes that same call.
 */
package app.ui3

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import java.util.LinkedHashMap

class LayoutPlacementLambda(
    private val policy: LayoutPolicy,
    private val measurables: List<Measurable>,
    private val constraints: LinkedHashMap<Measurable, Placeable>,
    private val mode: Int
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        when (mode) {
            0 -> policy.placeChildren(scope, measurables, constraints)
            1 -> policy.placeChildren(scope, measurables, constraints)
            else -> policy.placeChildren(scope, measurables, constraints)
        }
    }
}
