package app.ui2

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.layout.LayoutCoordinates

// Stores the measured width of a laid-out element at the given index.
class OffsetRecorder(
    private val list: SnapshotStateList<Int>,
    private val index: Int,
) : Function1<LayoutCoordinates, Unit> {
    /**
     * Records the width in pixels and replaces the old value on re-measure. An index past the end
     * appends instead: with two entries, index 5 is stored at position 2, so calls must arrive in
     * index order.
     */
    override fun invoke(coordinates: LayoutCoordinates) {
        val width = coordinates.size.width
        if (list.size > index) list[index] = width else list.add(width)
    }
}
