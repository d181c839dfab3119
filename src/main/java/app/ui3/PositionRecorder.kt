package app.ui3

import kotlin.Unit
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Records widths. An index past the end of the list is stored at the end, not at that index.
 */
internal fun PositionRecorder(
    recordedPositions: MutableList<Int>,
    index: Int
): (LayoutCoordinates) -> Unit {
    return { coordinates ->
        val x = coordinates.size.width
        // Stores the measured width at index, appending when the list is still shorter
        if (index < recordedPositions.size) {
            recordedPositions[index] = x
        } else {
            recordedPositions.add(x)
        }
    }
}
