package app.coroutines3

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine that wakes the thread blocked on it once it completes.
 */
class ThreadBlockingCoroutine<T>(
    parentContext: CoroutineContext,
    val blockedThread: Thread,
    val eventLoop: LoopHandle?
) : CoroutineBase<T>(parentContext, true) {

    /**
     * There is no unpark when completion runs on the blocked thread itself, because that thread is
     * running, not parked.
     */
    override fun afterCompletion(state: Any?) {
        // wake up blocked thread
        if (Thread.currentThread() !== blockedThread)
            LockSupport.unpark(blockedThread)
    }
}
