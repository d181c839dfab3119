/*
 * Places the Placeable at the origin. Kinds 0 and 2 and any unknown kind mirror for right-to-left
 * layouts, kind 1 also adds a layer, and kinds 3 to 6 never mirror.
 */
package app.dispatch2

import androidx.compose.ui.layout.Placeable

class PlacementBlock(
    val scope: Placeable,
    val kind: Int,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(receiver: Placeable.PlacementScope) = with(receiver) {
        when (kind) {
            0, 2 -> scope.placeRelative(0, 0)
            1 -> scope.placeRelativeWithLayer(0, 0)
            3, 4, 5, 6 -> scope.place(0, 0)
            else -> scope.placeRelative(0, 0)
        }
    }
}
