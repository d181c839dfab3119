/*
 * A drag node whose fields are set by DraggableElement; drag runs the gesture under the state's
 * mutation guard at user-input priority, and drag start and end forward to the stored callbacks in
 * the node's coroutine scope.
 */
package app.animation

import app.dispatch.InputPriority
import app.dispatch.MultiStateCoroutine
import app.geometry.ColorValue
import app.gesture.GestureCoroutine
import app.gesture.MutationGuard
import app.video.pipeline.InteractionTracker
import com.google.android.gms.internal.ads.gl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

class DraggableNode(
    canDrag: (Any?) -> Boolean,
    enabled: Boolean,
    interactionSource: InteractionTracker?,
    orientation: Orientation
) : BaseDraggableNode(canDrag, enabled, interactionSource, orientation) {

    lateinit var state: gl
    lateinit var orientation: Orientation
    var reverse: Boolean = false
    lateinit var onDragStart: suspend CoroutineScope.(ColorValue) -> Unit
    lateinit var onDragEnd: suspend CoroutineScope.(Velocity) -> Unit

    /**
     * The reverse flag set by the element answers reverseLayout for the base node.
     */
    override fun reverseLayout(): Boolean = reverse

    override suspend fun drag(forEachDelta: PanelUtils) {
        val dragState = state
        (dragState.c as MutationGuard).mutate(
            InputPriority.UserInput,
            GestureCoroutine(
                dragState,
                MultiStateCoroutine(forEachDelta, this, null, 5),
                null
            )
        )
    }

    override fun startDrag(offset: Long) {
        // Nothing is launched when detached or when the callback is the default, so default
        // callbacks cost no coroutine; UNDISPATCHED starts the body before startDrag returns.
        if (isAttached && onDragStart != DragDefaults.onDragStarted) {
            coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
                DragCoroutine(this@DraggableNode, offset).invoke(this)
            }
        }
    }

    override fun endDrag(velocity: Velocity) {
        // Same gate as startDrag, applied to the end callback.
        if (isAttached && onDragEnd != DragDefaults.onDragStopped) {
            coroutineScope.launch(
                start = CoroutineStart.UNDISPATCHED,
                block = MultiStateCoroutine(this, velocity, null, 6)
            )
        }
    }
}
