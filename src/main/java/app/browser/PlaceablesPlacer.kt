/*
 * Places three measured children against one shared vertical offset for ToggleMeasurePolicy kind
 * 0.
 */
package app.browser

import androidx.compose.ui.layout.Placeable

class PlaceablesPlacer(
    val first: Placeable,
    val height: Int,
    val middle: Placeable,
    val last: Placeable,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(layout: Placeable.PlacementScope) {
        val y = height
        with(layout) {
            first.place(0, y)
            middle.place(0, y)
            // The last child ends at y: with y 40 and height 120 it starts at -80.
            last.place(0, y - last.height)
        }
    }
}
