/*
 * Runs a suspending three-argument lambda as a resumable state machine. invoke copies the scope
 * and handle into a fresh instance carrying the callback and the packed position, then drives
 * invokeSuspend. Step 0 launches SdkConfigState with the handle and position, then waits on the
 * callback's awaitRelease. When that Boolean arrives, directly or on resume, it launches a kind-0
 * RescheduleCoroutine, which clears the handle's value.
 */
package app.work

import app.animation.ContentCallback
import app.animation.SdkConfigState
import app.continuation.ResumeHandle
import app.coroutines.CoroutineBuilders
import app.coroutines.TaskScope
import app.geometry.ColorValue
import app.intrinsics.SuspendSignals
import app.runtime.StateHolder
import app.support.RuntimeHelpers
import app.suspending.SuspendBlock
import kotlin.Unit

class OffsetResumeLambda(
    val scope: TaskScope,
    val handle: StateHolder,
    completion: ResumeHandle?,
) : SuspendBlock(3, completion), Function3<Any?, Any?, Any?, Any?> {

    /**
     * 0 before the first step and 1 while awaiting release; any other value makes invokeSuspend
     * throw.
     */
    var state: Int = 0
    var source: ContentCallback? = null
    var offset: Long = 0

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val callback = p1 as ContentCallback
        val position = (p2 as ColorValue).packed
        // Each call works on a new instance, so this one's state, source and offset are never
        // changed by invoke.
        val lambda = OffsetResumeLambda(scope, handle, p3 as ResumeHandle?)
        lambda.source = callback
        lambda.offset = position
        return lambda.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        val a = SuspendSignals.COROUTINE_SUSPENDED
        when (state) {
            0 -> {
                RuntimeHelpers.throwOnFailure(outcome)

                val callback = source
                val localThresh = offset
                CoroutineBuilders.launch(scope, null, null, SdkConfigState(handle, localThresh, null), 3)

                // state is set before awaiting, so a later resume enters branch 1 and does not
                // launch SdkConfigState again.
                state = 1
                outcome = callback!!.awaitRelease(this)
                if (outcome == a) {
                    return a
                }
            }
            1 -> {
                RuntimeHelpers.throwOnFailure(outcome)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        // Reached either straight from step 0 or after a resume in step 1; a non-Boolean result
        // fails the cast.
        val isEnabled = outcome as Boolean
        CoroutineBuilders.launch(scope, null, null, RescheduleCoroutine(handle, isEnabled, null, 0), 3)
        return Unit
    }
}
