@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines3

import java.util.concurrent.locks.LockSupport
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.EventLoop
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine that wakes the thread blocked on it once it completes.
 */
@OptIn(InternalCoroutinesApi::class)
internal class ThreadBlockingCoroutine<T>(
    parentContext: CoroutineContext,
    val blockedThread: Thread,
    val eventLoop: EventLoop?
) : AbstractCoroutine<T>(parentContext, true, true) {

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
