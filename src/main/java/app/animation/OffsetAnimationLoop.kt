/*
 * Moves a scroll position toward a target that can keep changing while it moves. Each round first
 * jumps one threshold step in the direction of travel, then tweens the rest, while an ActionLambda
 * merges newly arriving deltas and can request another round. Short distances, or deltas flagged
 * for immediate use, are dispatched whole, and the loop then waits briefly for more deltas. The
 * refs are shared with the delta callback and with AnimationController, so both sides read and
 * write the same target and value.
 */
package app.animation

import app.animation.core.AnimatableValue
import app.animation.core.AnimationRunner
import app.animation.core.AnimationSupport
import app.animation.core.Easings
import app.util.Rounding
import kotlin.jvm.internal.Ref

class OffsetAnimationLoop(
    val targetRef: Ref.FloatRef,
    val valueRef: Ref.ObjectRef<Any?>,
    val deltaRef: Ref.ObjectRef<Any?>,
    val threshold: Float,
    val state: AnimationController,
    val speed: Float,
    val animationSpec: FloatScaler
) {

    /**
     * Loops until a round ends with no new delta; with target 200, value 0, threshold 50 and speed
     * 5 it dispatches 50, gives the tween 150 / 5 = 30 steps and then waits 50 - 30 = 20 for more
     * deltas. The step count is capped at 100.
     */
    suspend fun run(scope: ScrollingScope) {
        val booleanRef = Ref.BooleanRef()
        booleanRef.element = true
        while (booleanRef.element) {
            booleanRef.element = false
            val progress = targetRef.element - ((valueRef.element as AnimatableValue).valueState.value as Number).toFloat()
            if (!(deltaRef.element as PendingDelta).applyImmediately && !(Math.abs(progress) < threshold)) {
                val phase = Math.signum(progress) * threshold
                state.dispatchScroll(scope, phase)
                val current = valueRef.element as AnimatableValue
                val moved = AnimationSupport.copyState(current, (current.valueState.value as Number).toFloat() + phase)
                valueRef.element = moved
                var remainingSteps = Rounding.roundToInt(Math.abs(targetRef.element - (moved.valueState.value as Number).toFloat()) / speed)
                if (remainingSteps > 100) {
                    remainingSteps = 100
                }
                val animated = valueRef.element as AnimatableValue
                val target = targetRef.element
                val lastValue = Ref.FloatRef()
                lastValue.element = (animated.valueState.value as Number).toFloat()
                // While animating, newly arriving deltas may set booleanRef to request another round
                val onDelta = ActionLambda(state, deltaRef, targetRef, animationSpec, booleanRef, 0)
                AnimationRunner.animateTo(
                    animated,
                    target,
                    AnimationSupport.tween(remainingSteps, easing = Easings.defaultEasing),
                    true,
                    FrameLambda(0, lastValue, state, scope, onDelta)
                )
                if (!booleanRef.element) {
                    booleanRef.element = AnimationController.awaitMoreDeltas(state, deltaRef, targetRef, animationSpec, valueRef, 50L - remainingSteps)
                }
            } else {
                // Below the threshold, or when immediate use is flagged, the whole remaining
                // distance is dispatched in a single call.
                state.dispatchScroll(scope, progress)
                booleanRef.element = AnimationController.awaitMoreDeltas(state, deltaRef, targetRef, animationSpec, valueRef, 50L)
            }
        }
    }
}
