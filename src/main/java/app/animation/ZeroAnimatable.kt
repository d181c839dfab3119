/*
 * Drives a value v toward zero one frame at a time, using the frame clock of the calling coroutine
 * and the motion scale found in its context. Each frame hands the work to DecayFrameCallback and
 * then calls afterFrame. When the loop stops with v still not exactly zero, one more frame snaps
 * it. The state is reset at the end whether the run finishes, returns early or is cancelled.
 */
package app.animation

import app.animation.core.AnimationFactory
import app.animation.core.AnimationSupport
import app.animation.core.AnimationValue
import app.animation.core.FloatVector
import app.common.FrameActionLambda
import app.ui.FrameClocks
import app.ui.MotionScale
import app.ui.MotionScaleKeys
import app.util.Preconditions
import kotlin.coroutines.coroutineContext

class ZeroAnimatable(factory: AnimationFactory) {
    var isRunning: Boolean = false
    var v: Float = 0.0f
    var animatableValue: FloatVector = ZERO
    val state: AnimationValue = factory.create(AnimationSupport.floatConverter)
    var frameTimeNanos: Long = Long.MIN_VALUE

    companion object {
        val ZERO = FloatVector(0.0f)
    }

    suspend fun animateToZero(onFrame: FrameStepCallback, afterFrame: FrameEndCallback) {
        // Runs must not overlap, because both would share v and the frame fields.
        if (isRunning) {
            Preconditions.fail("animateToZero called while previous animation is running")
        }
        val motionScale = coroutineContext[MotionScaleKeys.KEY] as MotionScale?
        val scale = motionScale?.scaleFactor() ?: 1.0f
        isRunning = true
        try {
            do {
                // Values within 0.01 of zero end the decay, so tiny leftovers go to the snap step
                // instead.
                if (Math.abs(this.v) < 0.01f) {
                    break
                }

                FrameClocks.frameClock(coroutineContext).withFrame(DecayFrameCallback(this, scale, onFrame))
                afterFrame.invoke()

            } while (scale != 0.0f)

            if (Math.abs(this.v) == 0.0f) {
                return
            }
            // Snap the remaining value to zero in one last frame
            FrameClocks.frameClock(coroutineContext).withFrame(FrameActionLambda(8, this, onFrame))
            afterFrame.invoke()
        } finally {
            // Cleared in finally so that a cancelled run still leaves the object ready for the
            // next animateToZero call.
            frameTimeNanos = Long.MIN_VALUE
            animatableValue = ZERO

            isRunning = false
        }
    }
}
