/*
 * Describes a vertical draggable modifier and builds or refreshes a DraggableNode from it. create
 * makes a node and fills its lateinit fields right away; update copies the current values onto an
 * existing node and asks it to reset pointer handling only when state or orientation changed.
 * equals and hashCode let the framework tell when an element holds the same values as before.
 */
package app.animation

import androidx.compose.ui.node.ModifierNodeElement
import app.dispatch.CanDragPredicate
import app.geometry.ColorValue
import com.google.android.gms.internal.ads.gl
import kotlinx.coroutines.CoroutineScope

class DraggableElement(
    state: gl,
    enabled: Boolean,
    reverseDirection: Boolean,
    onDragStarted: suspend CoroutineScope.(ColorValue) -> Unit,
    onDragStopped: suspend CoroutineScope.(Velocity) -> Unit,
) : ModifierNodeElement<DraggableNode>() {

    val state = state
    val enabled = enabled
    val reverseDirection = reverseDirection
    val onDragStarted = onDragStarted
    val onDragStopped = onDragStopped

    /**
     * The also block must run before the node is used, because state, orientation and both
     * callbacks are lateinit and would throw if read unset.
     */
    override fun create(): DraggableNode =
        DraggableNode(
            canDrag = defaultSpec,
            enabled = enabled,
            interactionSource = null,
            orientation = Orientation.Vertical,
        ).also {
            it.state = state
            it.orientation = Orientation.Vertical
            it.reverse = reverseDirection
            it.onDragStart = onDragStarted
            it.onDragEnd = onDragStopped
        }

    override fun update(node: DraggableNode) {
        var needsReset = false

        if (node.state != state) {
            node.state = state
            needsReset = true
        }

        if (node.orientation != Orientation.Vertical) {
            node.orientation = Orientation.Vertical
            needsReset = true
        }

        // Callbacks and reverse are replaced without a reset, since the node reads them at the
        // moment a drag starts or ends.
        node.onDragStart = onDragStarted
        node.onDragEnd = onDragStopped
        node.reverse = reverseDirection

        node.updateDragParams(
            canDrag = defaultSpec,
            enabled = enabled,
            interactionSource = null,
            orientation = Orientation.Vertical,
            shouldResetPointerInputHandling = needsReset,
        )
    }

    override fun equals(other: Any?): Boolean =
        if (this === other) {
            true
        } else if (other !is DraggableElement) {
            false
        } else {
            state == other.state &&
                enabled == other.enabled &&
                reverseDirection == other.reverseDirection &&
                onDragStarted == other.onDragStarted &&
                onDragStopped == other.onDragStopped
        }

    /**
     * Orientation, the absent interaction source and the trailing false are fixed terms, so
     * elements that are equal by equals always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + Orientation.Vertical.hashCode()
        result = 31 * result + enabled.hashCode()
        // no interaction source
        result = 31 * result
        result = 31 * result + reverseDirection.hashCode()
        result = 31 * result + onDragStarted.hashCode()
        result = 31 * result + onDragStopped.hashCode()
        result = 31 * result + false.hashCode()
        return result
    }

    companion object {
        val defaultSpec = CanDragPredicate(7)
    }
}
