/*
 * Suspends one caller until a set of Awaitable jobs is handled. Each job is started and gets its
 * own AwaitAllNode handler bound to one shared CancellableResumable, and the caller's result comes
 * from that resumable. A counter starts at the job count and is exposed through an atomic field
 * updater.
 */
package app.coroutines3

import intrinsics.Interception
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import suspending.SuspendFrame

class AwaitAll(val deferreds: Array<Awaitable>) {
    @Volatile
    private var `notCompletedCount$volatile`: Int = deferreds.size

    fun awaitAll(frame: SuspendFrame): Any? {
        val cont = CancellableResumable(1, Interception.intercept(frame))
        cont.initCancellability()
        val size = deferreds.size
        val nodes = arrayOfNulls<AwaitAllNode>(size)
        for (i in 0 until size) {
            val job = deferreds[i]
            (job as JobBase).start() // To await a lazy coroutine a start is needed
            val node = AwaitAllNode(this, cont)
            node.handle = CoroutineLauncher.installHandler(job, node)
            nodes[i] = node
        }
        // A single disposer is shared by every node and is attached only after all handlers exist.
        val disposer = DisposeHandlersOnCancel(nodes as Array<AwaitAllNode>)
        for (element in nodes) {
            AwaitAllNode.disposerUpdater.set(element, disposer)
        }
        // If the continuation already completed while the handlers were being installed, they are
        // removed at once instead of on cancellation.
        if (cont.isCompleted) {
            disposer.disposeAll()
        } else {
            cont.invokeOnCancellation(disposer)
        }
        return cont.getResult()
    }

    companion object {
        @JvmField
        val notCompletedCountUpdater: AtomicIntegerFieldUpdater<AwaitAll> =
            AtomicIntegerFieldUpdater.newUpdater(
                AwaitAll::class.java, "notCompletedCount\$volatile"
            )
    }
}
