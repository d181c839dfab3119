/*
 * Pointer-input handler with two modes, chosen by which constructor built it. The drag mode waits
 * for a down and finds a drag start while recording the first drag amount. It then reports the
 * start position, feeds later moves to the drag handler, and ends with either the end action or
 * the cancel callback. The press mode first launches a reset job, then consumes the down and, on
 * release, the up. It launches the press-start and press-finish blocks after that job, and passes
 * the up position to the callback only when an up arrives.
 */
package app.scroll

import app.actions.EndAction
import app.coroutines3.CoroutineScope
import app.coroutines3.Jobs
import app.coroutines3.StartMode
import app.drag.DragHandler
import app.geometry.PackedOffset
import app.gesture.ChangeListener
import app.gesture.PressStartBlock
import app.input.EventPass
import app.input.PointerScope
import kotlin.jvm.internal.Ref

/**
 * Pointer input block; [kind] 0 tracks a drag, [kind] 1 tracks a press and its release.
 */
class SuspendBlock : suspend (PointerScope) -> Unit {
    /**
     * Set by the constructor, 0 for drag and 1 for press; invoke treats any value other than 0 as
     * press.
     */
    val kind: Int
    /**
     * owner, action and extra hold different types in each mode and are cast back in invoke.
     */
    val owner: Any?
    val action: Any?
    val callback: (PackedOffset) -> Unit
    val extra: Any?

    constructor(
        callback: (PackedOffset) -> Unit,
        onDrag: DragHandler,
        onEnd: EndAction,
        onCancel: () -> Unit,
    ) {
        kind = 0
        this.callback = callback
        owner = onDrag
        action = onEnd
        extra = onCancel
    }

    constructor(
        scope: CoroutineScope,
        onPress: Function3<*, *, *, *>,
        callback: (PackedOffset) -> Unit,
        pressScope: PressScope,
    ) {
        kind = 1
        owner = scope
        action = onPress
        this.callback = callback
        extra = pressScope
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: PointerScope) {
        when (kind) {
            0 -> {
                val onDrag = owner as DragHandler
                val down = TapGestures.awaitDown(scope, 2)
                val dragAmount = Ref.FloatRef()
                // A null drag start returns at once, and none of callback, onDrag, onEnd or
                // onCancel is called.
                val start = TransitionBuilder.awaitDragStart(
                    scope,
                    down.id,
                    down.type,
                    LambdaAdapter(0, dragAmount),
                ) ?: return
                callback(PackedOffset(start.position))
                // Passes the amount that LambdaAdapter kind 0 stored during the drag-start search.
                onDrag.invoke(start, dragAmount.element)
                val finished = TransitionBuilder.drag(scope, start.id, ChangeListener(3, onDrag))
                // A true result from drag runs the end action; false runs the cancel callback.
                if (finished) {
                    (action as EndAction).invoke()
                } else {
                    (extra as () -> Unit).invoke()
                }
            }
            else -> {
                val coroutineScope = owner as CoroutineScope
                val pressScope = extra as PressScope
                // The later press blocks are launched through launchAfter with this job.
                val resetJob = Jobs.launchJob(
                    coroutineScope,
                    null,
                    StartMode.UNDISPATCHED,
                    PressResetBlock(pressScope, null, 0),
                    1,
                )
                val down = TapGestures.awaitDown(scope, 3)
                down.consume()
                val onPress = action
                // The press-start launch is skipped when onPress is the shared no-op.
                if (onPress !== TapGestures.noOpPress) {
                    TapGestures.launchAfter(
                        coroutineScope,
                        resetJob,
                        PressStartBlock(onPress as Function3<*, *, *, *>, pressScope, down, null),
                    )
                }
                val up = TapGestures.awaitUp(scope, EventPass.Main)
                // A null up ends the press with finish flag 0 and no callback. A real up is
                // consumed, finishes with flag 1 and reports its position.
                if (up == null) {
                    TapGestures.launchAfter(coroutineScope, resetJob, PressFinishBlock(pressScope, null, 0))
                } else {
                    up.consume()
                    TapGestures.launchAfter(coroutineScope, resetJob, PressFinishBlock(pressScope, null, 1))
                    callback(PackedOffset(up.position))
                }
            }
        }
    }
}
