/*
 * Runs drags through a DraggableState and reports drag start and stop through handler functions.
 * drag wraps forEachDelta in a DragStateLambda and runs it inside state.drag. onDragStarted and
 * onDragStopped each launch an undispatched coroutine on the node's scope. That coroutine calls
 * dragDispatchHandler or flingDispatchHandler. Nothing is launched while the node is detached or
 * when the handler is the matching no-op default from OverscrollNodeDefaults.
 */
package app.scroll

import app.coroutines3.CoroutineLauncher
import app.coroutines3.StartMode
import app.foundation.DragStateLambda
import app.interaction.MutableInteractionSource
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class OverscrollNode(
    canDrag: Function1<Any?, Any?>,
    enabled: Boolean,
    interactionSource: MutableInteractionSource?,
    orientation: Orientation?,
) : DragGestureNode(canDrag, enabled, interactionSource, orientation) {

    @JvmField var state: DraggableState? = null
    @JvmField var orientation: Orientation? = null
    @JvmField var startImmediately: Boolean = false
    @JvmField var dragDispatchHandler: Function3<Any?, Any?, Any?, Any?>? = null
    @JvmField var flingDispatchHandler: Function3<Any?, Any?, Any?, Any?>? = null
    @JvmField var reverseDirection: Boolean = false

    override fun drag(forEachDelta: DragBlock, continuation: DragBlock): Any? {
        val draggableState = state
        // state must be assigned before any drag runs, or the !! throws. A suspended outcome is
        // returned unchanged so the caller resumes later; any other outcome becomes Unit.
        val outcome = draggableState!!.drag(DragStateLambda(forEachDelta, this, null, 3), continuation)
        if (outcome === COROUTINE_SUSPENDED) {
            return outcome
        }
        return Unit
    }

    override fun onDragStarted(startedPosition: Long) {
        if (isAttached && dragDispatchHandler != OverscrollNodeDefaults.noOpOnDragStarted) {
            CoroutineLauncher.launch(
                getCoroutineScope(),
                null,
                StartMode.UNDISPATCHED,
                TaskCleanupContinuation(this, startedPosition, null, 0),
                1,
            )
        }
    }

    override fun onDragStopped(velocity: Velocity) {
        if (isAttached && flingDispatchHandler != OverscrollNodeDefaults.noOpOnDragStopped) {
            CoroutineLauncher.launch(
                getCoroutineScope(),
                null,
                StartMode.UNDISPATCHED,
                DragStateLambda(this, velocity, null, 4),
                1,
            )
        }
    }

    override fun startDragImmediately(): Boolean {
        return startImmediately
    }
}
