/*
 * Reports whether the holder's data equals the data of the layout in its current selection state.
 * A null holder gives false, and a missing state or layout compares the data against null.
 */
package shared

import richtext.LayoutSnapshot
import richtext.SelectionState

class SelectionEquality(private val holder: StateHolder?, @JvmField val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        var layoutSnapshot: LayoutSnapshot? = null
        return holder?.let {
            val annotatedTextData1 = it.data
            val state = it.state.value as SelectionState?
            if (state != null) {
                layoutSnapshot = state.layout
            }
            annotatedTextData1 == layoutSnapshot?.data
        } ?: false
    }
}
