package shared

import androidx.compose.ui.layout.Placeable

/**
 * Kind 0 places every collected item in the given placement scope. Every other kind appends the
 * given string to items.
 */
class CollectingAction(@JvmField val kind: Int, @JvmField val items: java.util.ArrayList<Any?>) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val placementScope = p1 as Placeable.PlacementScope

                for (i in items.indices) {
                    // Each item must be a Placeable or the cast throws. Items are drawn in
                    // list order at offset 0, 0.
                    with(placementScope) { (items[i] as Placeable).place(0, 0) }
                }
            }
            1 -> {
                val text = p1 as String
                items.add(text)
            }
            else -> {
                val text = p1 as String
                items.add(text)
            }
        }
        // Every kind returns Unit, including the collecting ones.
        return Unit
    }
}
