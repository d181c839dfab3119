/*
 * Bridges a Lottie listener to a suspended coroutine: kind 0 resumes it with the result, any other
 * kind throws the result as a Throwable.
 */
package app.lottie

import com.airbnb.lottie.LottieListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ResultCallback(
    val continuation: CancellableContinuation<Any?>,
    val kind: Int,
) : LottieListener<Any?> {
    override fun onResult(result: Any?) {
        when (kind) {
            0 -> {
                // Keeps a later callback from resuming an already finished continuation.
                if (!continuation.isCompleted) {
                    continuation.resume(result)
                }
            }
            else -> {
                if (!continuation.isCompleted) {
                    continuation.resumeWithException(result as Throwable)
                }
            }
        }
    }
}
