/*
 * Runs coroutine work on a plain Executor and uses it for delays when it is a
 * ScheduledExecutorService. A rejected submission cancels the job in the given context. After
 * that, dispatch hands the block to IoDispatcher and delays fall back to FallbackDelay, so the
 * work is still passed on somewhere.
 */
package app.coroutines3

import com.google.android.gms.internal.play_billing.W_2
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import scheduling.IoDispatcher
import support.ExecutorPolicy

class ExecutorDispatcher(val executor: Executor) : ExecutorDispatcherBase(), DelaySupport {
    init {
        // Any failure while applying the policy is swallowed, so construction succeeds even when
        // the setter is absent or throws.
        try {
            // Turns the policy on through the reflected setter, when the executor is a scheduled pool
            val scheduledExecutor = executor as? ScheduledThreadPoolExecutor
            if (scheduledExecutor != null) {
                ExecutorPolicy.setter?.invoke(scheduledExecutor, true)
            }
        } catch (e: Throwable) {
        }
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            executor.execute(block)
        } catch (e: RejectedExecutionException) {
            // The job is cancelled first, and then the same block is still handed to IoDispatcher
            // rather than dropped.
            CoroutineLauncher.cancel(context, kotlin.jvm.internal.r_2.b("The task was rejected", e))
            IoDispatcher.instance.dispatch(context, block)
        }
    }

    override fun scheduleResume(timeMillis: Long, continuation: CancellableResumable) {
        val executor = this.executor
        var future: ScheduledFuture<*>? = null
        val service = executor as? ScheduledExecutorService
        if (service != null) {
            val task = W_2(this, 3, continuation)
            val context = continuation.context
            try {
                future = service.schedule(task, timeMillis, TimeUnit.MILLISECONDS)
            } catch (e: RejectedExecutionException) {
                CoroutineLauncher.cancel(context, kotlin.jvm.internal.r_2.b("The task was rejected", e))
            }
        }
        // A null future means the executor cannot schedule or rejected the task, and both cases
        // delegate to FallbackDelay. On success, a FutureCanceller for the future is registered to
        // run on cancellation.
        if (future != null) {
            continuation.invokeOnCancellation(FutureCanceller(future))
            return
        }
        FallbackDelay.instance.scheduleResume(timeMillis, continuation)
    }

    override fun runAfterDelay(timeMillis: Long, block: DelayedRunnable, context: CoroutineContext): DisposeHandle {
        val executor = this.executor
        var future: ScheduledFuture<*>? = null
        val service = executor as? ScheduledExecutorService
        if (service != null) {
            try {
                future = service.schedule(block, timeMillis, TimeUnit.MILLISECONDS)
            } catch (e: RejectedExecutionException) {
                CoroutineLauncher.cancel(context, kotlin.jvm.internal.r_2.b("The task was rejected", e))
            }
        }
        // The returned handle wraps the scheduled future; without one, the fallback's handle is
        // returned instead.
        if (future != null) {
            return FutureDisposer(future)
        }
        return FallbackDelay.instance.runAfterDelay(timeMillis, block, context)
    }

    /**
     * Only an ExecutorService can be shut down; a plain Executor is left as it is.
     */
    override fun close() {
        (executor as? ExecutorService)?.shutdown()
    }

    /**
     * Equality is by executor identity and hashCode uses the identity hash, so two dispatchers
     * over the same executor instance are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean = other is ExecutorDispatcher && other.executor === executor
    override fun hashCode(): Int = System.identityHashCode(executor)
    override fun toString(): String = executor.toString()
}
