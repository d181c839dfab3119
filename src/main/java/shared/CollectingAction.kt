package shared

import layout.TextLayoutResult
import layout.TextLayoutState

/**
 * Kind 0 draws every collected item into the given layout result. Every other kind appends the
 * given string to items.
 */
class CollectingAction(@JvmField val kind: Int, @JvmField val items: java.util.ArrayList<Any?>) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val info = p1 as TextLayoutResult

                for (i in items.indices) {
                    // Each item must be a TextLayoutState or the cast throws. Items are drawn in
                    // list order at offset 0, 0.
                    TextLayoutResult.drawItem(info, items[i] as TextLayoutState, 0, 0)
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
