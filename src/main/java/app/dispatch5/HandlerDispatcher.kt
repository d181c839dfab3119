/*
 * Runs scheduled tasks on a Handler's thread. A task with a positive delay is posted with that
 * delay. Any other task runs at once when already on that thread, or is posted otherwise.
 */
package app.dispatch5

import android.os.Handler
import android.os.Looper
import scheduler.TaskScheduler

open class HandlerDispatcher(private val handler: Handler) : TaskScheduler() {

    /**
     * Removes only pending posts of this exact Runnable; a task that ran inline has already
     * finished.
     */
    final override fun cancel(task: Runnable) {
        handler.removeCallbacks(task)
    }

    final override fun schedule(task: Runnable, delay: Long) {
        when {
            delay > 0 -> handler.postDelayed(task, delay)
            Looper.myLooper() == handler.looper -> task.run()
            else -> handler.post(task)
        }
    }
}
