/*
 * Tracks one detector's lifecycle with three atomic flags and queues its DetectorTaskManager on a
 * dispatcher shared by every detector. reschedule cancels any queued run of the current manager
 * and, only while started is set and neither finished nor released is set, queues it again after
 * the configured delay. stop clears started, cancels the manager and drops it. Both run under
 * lock, so a manager must be assigned before reschedule has anything to queue.
 */
package app.detector

import app.callback.ScreenshotCallback
import app.dispatch5.HandlerDispatcher
import app.model.BrokenCreativeParams
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class BrokenCreativeDetector(
    val id: Int,
    val adElementName: String,
    val brokenCreativeDetectorParams: BrokenCreativeParams,
    val brokenCreativeDetectorListener: ScreenshotCallback,
) {
    @Volatile
    var lastCheckTime: Long = 0L
    var taskManager: DetectorTaskManager? = null
    companion object {
        /**
         * One dispatcher for all detectors: its handler thread starts only on first access, then
         * it is reused.
         */
        val dispatcher: HandlerDispatcher by lazy(HandlerThreadSupplier)
    }
    val endScreenshotListeners = CopyOnWriteArrayList<Any>()
    val started = AtomicBoolean(false)
    val released = AtomicBoolean(false)
    val finished = AtomicBoolean(false)
    val lock = Any()

    fun isActive(): Boolean {
        return started.get() && !finished.get() && !released.get()
    }

    fun reschedule() {
        synchronized(lock) {
            // The monitor is re-entrant, so taking lock again inside the outer block does not
            // block.
            synchronized(lock) {
                val manager = taskManager
                if (manager != null) {
                    dispatcher.cancel(manager)
                }
            }
            // When inactive, the manager stays cancelled and is not requeued.
            if (isActive()) {
                val manager = taskManager
                if (manager != null) {
                    dispatcher.schedule(manager, brokenCreativeDetectorParams.delayMillis)
                }
                return
            }
        }
    }

    fun stop() {
        synchronized(lock) {
            started.set(false)
            synchronized(lock) {
                val manager = taskManager
                if (manager != null) {
                    dispatcher.cancel(manager)
                }
            }
            // With the manager cleared, a later reschedule only finds null and queues nothing
            // until a new manager is set.
            taskManager = null
        }
    }
}
