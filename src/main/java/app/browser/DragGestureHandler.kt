package app.browser

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.IntSize

/** Moves the floating button by the drag amount, keeping it inside the available area. */
internal fun dragHandler(
    areaWidth: Float,
    buttonSize: Float,
    edgeMargin: Float,
    offset: MutableState<Offset?>,
    layoutSize: MutableState<IntSize>,
    areaHeight: Float
): (PointerInputChange, Offset) -> Unit = { change: PointerInputChange, dragAmount: Offset ->
    change.consume()
    offset.value = clampButtonOffset(
        areaWidth,
        areaHeight,
        layoutSize,
        resolveButtonOffset(areaWidth, buttonSize, edgeMargin, offset, layoutSize, areaHeight) + dragAmount
    )
}
