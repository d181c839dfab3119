/*
 * A placement block that, when run during a layout's placement phase, passes its scope, the
 * measurables and their measured placeables to state.e.
 */
package app.download

import A1.s_2
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable

class ListActionLambda(
    val state: s_2,
    val entries: List<Measurable>,
    val results: LinkedHashMap<Measurable, Placeable>,
    val index: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(p1: Placeable.PlacementScope) {
        state.e(p1, entries, results)
    }
}
