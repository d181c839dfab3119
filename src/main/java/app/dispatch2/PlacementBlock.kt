package app.dispatch2

import layout.PlaceableItem
import layout.Placer

class PlacementBlock(
    val scope: PlaceableItem,
    val kind: Int,
) : Function1<Placer, Unit> {
    override fun invoke(receiver: Placer) {
        when (kind) {
            // Kinds 0, 2 and unknown values place relative at the origin. Kind 1 adds a layer, and
            // 3–6 place absolutely.
            0, 2 -> Placer.placeRelative(receiver, scope, 0, 0)
            1 -> Placer.placeRelativeWithLayer(receiver, scope, 0, 0)
            3, 4, 5, 6 -> Placer.place(receiver, scope, 0, 0)
            else -> Placer.placeRelative(receiver, scope, 0, 0)
        }
    }
}
