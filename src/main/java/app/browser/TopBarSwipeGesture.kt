/*
 * Runs drag detection in a pointer input scope and hands each drag to TopBarDragHandler, together
 * with the thresholds and both swipe flags.
 */
package app.browser

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class TopBarSwipeGesture(
    val hideThreshold: Float,
    val slopY: Float,
    val slopX: Float,
    val onSwipeUp: MutableState<Boolean>,
    val onSwipeDown: MutableState<Boolean>,
    val touchSlop: Float,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Only onDrag is given, so drag start, end and cancel keep the defaults of
        // detectDragGestures.
        detectDragGestures(
            onDrag = TopBarDragHandler(hideThreshold, slopY, slopX, onSwipeUp, onSwipeDown, touchSlop),
        )
    }
}
