/*
 * Runs the player's touch gesture handler as a hand-written state machine. `label` records which
 * suspension point to resume at, and the fields `scope`, `down` and `downPosition` carry locals
 * across suspensions. `invokeSuspend` sends each resumed result to the matching helper. The flow
 * is: first press, then gesture classification, then a branch for a double tap, long press,
 * horizontal drag, vertical drag or transform. Nearly every path ends in
 * `controller.resetGestureState()`, so speed boosts, indicators and scheduled seeks are settled
 * when the gesture finishes.
 */
package app.anim

import C.o1_2

import Q0.Q_2

import X0.Y0_2

import callbacks.ControllerScopeCallback

/**
 * Coroutine body for the full-screen touch gesture handler of the player.
 *
 * Waits for a press, classifies the gesture and reacts by calling [VideoPlayerController] /
 * updating [PlayerUiState].
 */
class SeekGestureCoroutine(
    val timing: Y0_2,
    val controller: VideoPlayerController,
    completion: je.a_2?,
) : le.h_2(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Holds the first press while gesture classification is suspended, and is read back when label
     * 2 resumes.
     */
    var down: Q0.w_2? = null
    var downPosition = 0L
    /**
     * Written by the vertical-drag branch: 1 when the press was right of centre, otherwise 0.
     */
    var onRightHalf = 0
    /**
     * Resume point. Each helper sets it before a suspending call so the matching `when` branch
     * picks the result back up.
     */
    var label = 0
    var scope: Any? = null

    /**
     * Each invocation gets a fresh instance, with the gesture scope stored in `scope` for
     * `invokeSuspend` to read.
     */
    override fun create(value: Any?, completion: je.a_2): je.a_2 =
        SeekGestureCoroutine(timing, controller, completion).also { it.scope = value }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as Q_2, p2 as je.a_2) as SeekGestureCoroutine).invokeSuspend(Unit)

    /**
     * For each suspension, the call returns COROUTINE_SUSPENDED to the caller if it suspended. If
     * it completed at once, its result goes straight to the same helper that the resumed branch
     * would call.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val scope = this.scope as Q_2?
        when (label) {
            0 -> {
                q3.v_2.I(result)
                // Wait for the first press
                this.scope = scope
                this.label = 1
                val firstDown = o1_2.c(scope, this, 2)
                if (firstDown === ke.a_2.COROUTINE_SUSPENDED) {
                    return ke.a_2.COROUTINE_SUSPENDED
                }
                return onFirstDown(scope!!, firstDown)
            }

            1 -> {
                q3.v_2.I(result)
                return onFirstDown(scope!!, result)
            }

            2 -> {
                q3.v_2.I(result)
                // `down` was saved by `onFirstDown` before label 2 was set, so it is not null
                // here.
                return onGestureType(scope!!, down!!, downPosition, result)
            }

            3 -> {
                q3.v_2.I(result)
                return onSecondDown(scope!!, result)
            }

            // Label 4 is set only after a double-tap result has been applied, and it ends without
            // resetting gesture state.
            4 -> {
                q3.v_2.I(result)
                return Unit
            }

            5 -> {
                q3.v_2.I(result)
                controller.resetGestureState()
                return Unit
            }

            6 -> {
                q3.v_2.I(result)
                return onDragEnded(scope, result, 7)
            }

            // All three labels follow a finished transform gesture, so they share the reset.
            7, 9, 10 -> {
                q3.v_2.I(result)
                controller.resetGestureState()
                return Unit
            }

            8 -> {
                q3.v_2.I(result)
                return onDragEnded(scope, result, 9)
            }

            else -> throw IllegalStateException(
                "call to 'resume' before 'invoke' with coroutine"
            )
        }
    }

    // Classifies the gesture, giving up after the long-press timeout
    private fun onFirstDown(scope: Q_2, firstDown: Any?): Any? {
        val touch = firstDown as Q0.w_2
        val position = touch.c
        val timeout = timing.b()
        val detect = DetectGestureType(position, timing, touch, null)
        this.scope = scope
        this.down = touch
        this.downPosition = position
        this.label = 2
        val type = scope.o(timeout, detect, this)
        if (type === ke.a_2.COROUTINE_SUSPENDED) {
            return ke.a_2.COROUTINE_SUSPENDED
        }
        return onGestureType(scope, touch, position, type)
    }

    private fun onGestureType(scope: Q_2, touch: Q0.w_2, position: Long, typeResult: Any?): Any? {
        val uiState = controller.uiState
        // A null classification result is treated as a long press.
        val type = typeResult as GestureType? ?: GestureType.LongPress
        when (type.ordinal) {
            0 -> {
                // Wait for a second tap within the double-tap timeout
                val timeout = timing.a()
                val awaitSecond = AwaitSecondDown(2, null)
                this.scope = scope
                this.down = null
                this.downPosition = position
                this.label = 3
                val second = scope.o(timeout, awaitSecond, this)
                if (second === ke.a_2.COROUTINE_SUSPENDED) {
                    return ke.a_2.COROUTINE_SUSPENDED
                }
                return onSecondDown(scope, second)
            }

            1 -> {
                // Long press → fast forward (speed depends on zone)
                val size = scope.f.x
                // The speed boost applies only while playing. The pointer is still tracked so that
                // `resetGestureState` runs when it lifts.
                if (!uiState.isPaused()) {
                    controller.speedBoosted = true
                    controller.updateFastForwardSpeed(position, size)
                }
                val pointerId = touch.a
                val callback = ControllerScopeCallback(controller, 21, scope)
                // `scope` is cleared because label 5 only resets state and never reads it. The
                // drag labels 6 and 8 keep it for a possible transform afterwards.
                this.scope = null
                this.down = null
                this.downPosition = position
                this.label = 5
                if (GestureUtils.dragPointer(scope, pointerId, callback, this) === ke.a_2.COROUTINE_SUSPENDED) {
                    return ke.a_2.COROUTINE_SUSPENDED
                }
                controller.resetGestureState()
                return Unit
            }

            2 -> {
                val pointerId = touch.a
                val callback = HorizontalDragCallback(controller, position, scope)
                this.scope = scope
                this.down = null
                this.downPosition = position
                this.label = 6
                val dragged = GestureUtils.dragPointer(scope, pointerId, callback, this)
                if (dragged === ke.a_2.COROUTINE_SUSPENDED) {
                    return ke.a_2.COROUTINE_SUSPENDED
                }
                return onDragEnded(scope, dragged, 7)
            }

            3 -> {
                // Determine left/right half
                val rightHalf = if (Float.fromBits((position shr 32).toInt()) > (scope.f.x shr 32).toInt() / 2.0f) 1 else 0
                val pointerId = touch.a
                val callback = VerticalDragCallback(controller, rightHalf != 0, position, scope)
                this.scope = scope
                this.down = null
                this.downPosition = position
                this.onRightHalf = rightHalf
                this.label = 8
                val dragged = GestureUtils.dragPointer(scope, pointerId, callback, this)
                if (dragged === ke.a_2.COROUTINE_SUSPENDED) {
                    return ke.a_2.COROUTINE_SUSPENDED
                }
                return onDragEnded(scope, dragged, 9)
            }

            4 -> {
                this.scope = null
                this.down = null
                this.downPosition = position
                this.label = 10
                if (GestureUtils.handleTransformGesture(scope, controller, this) === ke.a_2.COROUTINE_SUSPENDED) {
                    return ke.a_2.COROUTINE_SUSPENDED
                }
                controller.resetGestureState()
                return Unit
            }

            else -> throw fe.p_2(0)
        }
    }

    /**
     * A true drag result chains into a transform gesture, resuming at `nextLabel` (7 or 9, both of
     * which reset). A false result resets at once.
     */
    private fun onDragEnded(scope: Q_2?, dragged: Any?, nextLabel: Int): Any? {
        if (dragged as Boolean) {
            this.scope = null
            this.down = null
            this.label = nextLabel
            if (GestureUtils.handleTransformGesture(scope, controller, this) === ke.a_2.COROUTINE_SUSPENDED) {
                return ke.a_2.COROUTINE_SUSPENDED
            }
        }
        controller.resetGestureState()
        return Unit
    }

    private fun onSecondDown(scope: Q_2, secondResult: Any?): Any? {
        val uiState = controller.uiState
        val second = secondResult as Q0.w_2?
        if (second == null) {
            // Single tap → toggle the controls
            uiState.setControlsVisible(!uiState.areControlsVisible())
            return Unit
        }
        // The second press's position packs x in the upper 32 bits and y in the lower 32 bits,
        // both as float bits.
        val tapPosition = second.c
        val size = scope.f.x
        val player = controller.getPlayer()
        if (player != null) {
            val centerX = (size shr 32).toInt() / 2.0f
            val tapX = (tapPosition shr 32).toInt()
            // Creates a 400-px-wide centre band. With a width of 1080 the centre is 540, so x >
            // 740 skips forward, x < 340 skips back, and anything between toggles pause.
            val zone = 200f
            if (Float.fromBits(tapX) > centerX + zone) {
                // Double tap on the right → skip forward 10 s
                uiState.doubleTapIndicator.value = DoubleTapSeek(
                    true,
                    Float.fromBits(tapX),
                    Float.fromBits((tapPosition and 0xffffffffL).toInt()),
                    System.nanoTime()
                )
                val target = (player as z5.t_2).U() + 10000L
                (player as Ab.g_2).D(5, target)
            } else if (Float.fromBits(tapX) < centerX - zone) {
                // Double tap on the left → skip back 10 s
                uiState.doubleTapIndicator.value = DoubleTapSeek(
                    false,
                    Float.fromBits(tapX),
                    Float.fromBits((tapPosition and 0xffffffffL).toInt()),
                    System.nanoTime()
                )
                // Clamped at zero. For example, at 4000 ms the target is -6000, which is sent as
                // 0.
                val target = (player as z5.t_2).U() - 10000L
                (player as Ab.g_2).D(5, if (target < 0L) 0L else target)
            } else if (uiState.isPaused()) {
                controller.resumePlayback()
            } else {
                // Double tap in the middle → pause
                uiState.paused.value = true
                uiState.setControlsVisible(true)
                controller.getPlayer()?.let { (it as z5.t_2).p0(false) }
                uiState.buffering.value = false
            }
        }
        this.scope = null
        this.down = null
        this.label = 4
        // Reached after any double-tap result, including when there is no player. Only a single
        // tap returns before this call.
        if (o1_2.h(scope, Q0.o_2.Main, this) === ke.a_2.COROUTINE_SUSPENDED) {
            return ke.a_2.COROUTINE_SUSPENDED
        }
        return Unit
    }
}
