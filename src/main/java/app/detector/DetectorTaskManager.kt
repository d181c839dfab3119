/*
 * Captures a screenshot of a view and tracks the algorithm tasks run for it. When the dispatcher
 * runs this task, run captures the view as ARGB_8888 through the given handler, with this manager
 * passed into the ScreenshotCallback. When the task becomes active, every queued algorithm task is
 * cancelled through the coroutine scope and the pending list is emptied.
 */
package app.detector

import De.G_2
import De.S_2
import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import app.algorithm.DetectionAlgorithm
import app.callback.ScreenshotCallback
import app.listener.DetectorCallback
import app.scope.ScopeWrapper
import app.screenshot.captureScreenshot
import app.task.DetectorTask
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope

class DetectorTaskManager(
    view: View,
    screenshotCallbackHandler: Handler,
    scalingFactor: Double,
    algorithms: ArrayList<DetectionAlgorithm>,
    callback: DetectorCallback,
) : DetectorTask(1) {
    val screenshotHandler: Handler = screenshotCallbackHandler
    val scalingFactor: Double = scalingFactor
    val detectionAlgorithms: ArrayList<DetectionAlgorithm> = algorithms
    val callback: DetectorCallback = callback
    val scope = ScopeWrapper(CoroutineScope(CoroutineName("DetectorTaskManager").plus(G_2.d()).plus(S_2.a)))
    /**
     * Held weakly so a queued manager does not keep a detached view alive; once it is collected,
     * run does nothing.
     */
    val viewRef = WeakReference(view)
    val pendingTasks = CopyOnWriteArrayList<DetectorAlgorithmTask>()
    val activeTasks = CopyOnWriteArrayList<DetectorAlgorithmTask>()

    override fun onActiveChanged(active: Boolean) {
        super.onActiveChanged(active)
        if (active) {
            // Cancelling before clear makes sure no dropped task keeps running in the scope.
            for (task in pendingTasks) {
                scope.cancel(task)
            }
            pendingTasks.clear()
        }
    }

    override fun run() {
        val view = viewRef.get() ?: return
        captureScreenshot(view, screenshotHandler, Bitmap.Config.ARGB_8888, ScreenshotCallback(15, this))
    }
}
