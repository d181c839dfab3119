/*
 * Implements a pre-draw listener with three behaviours chosen by kind, and every branch returns
 * true. Kind 0 calls p(0) on a CoordinatorLayout. Kind 1, on its first pre-draw only, starts each
 * not-yet-attached ViewTask of a d_2 target against that target's anchor view. Any other kind
 * detaches the DownloadScope's listener from its anchor and launches a ProgressCallback in the
 * scope's coroutine scope.
 */
package app.ui4

import De.G_2
import Ie.o_2
import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.callbacks.ProgressCallback
import app.events.ViewEvent
import app.routines.DrawCheckRoutine
import app.tasks.ViewTask
import app.tracking.DownloadScope
import app.views.ColorMath
import com.google.android.gms.internal.consent_sdk.d_2
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class PreDrawDispatcher(val kind: Int, val target: Any) :
    ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean = when (kind) {

        0 -> {
            (target as CoordinatorLayout).p(0)
            true
        }

        1 -> {
            val tracker = target as d_2
            // compareAndSet lets this block run at most once per tracker, even though onPreDraw
            // fires on every frame.
            if ((tracker.g as AtomicBoolean).compareAndSet(false, true)) {
                val reference = tracker.i as WeakReference<*>?
                val anchor = if (reference != null) reference.get() as View? else null
                // When there is no reference or the view has been collected, tracker.d() runs and
                // no task starts.
                if (anchor == null) {
                    tracker.d()
                } else {
                    for (task in tracker.h as CopyOnWriteArrayList<ViewTask>) {
                        // Each task is started only once.
                        if (!task.attached.compareAndSet(false, true)) {
                            continue
                        }
                        // Under the task's lock, the task reports a ViewEvent, stores the anchor,
                        // resets its counter to 0 and then launches a DrawCheckRoutine.
                        synchronized(task.lock) {
                            task.reporter.report(null, ViewEvent(anchor, 2))
                            task.viewRef = WeakReference(anchor)
                            task.counter.set(0)
                            val scope = task.scope
                            G_2.k(scope.a)
                            G_2.A(
                                scope, o_2.a.e,
                                null, DrawCheckRoutine(0L, task, null, 1), 2
                            )
                        }
                    }
                }
            }
            true
        }

        else -> {
            val tracker = target as DownloadScope
            val scope = tracker.scope as Ie.d_2
            val reference = tracker.viewRef as WeakReference<*>?
            val anchor = if (reference != null) reference.get() as View? else null
            if (anchor != null) {
                ColorMath.detachListener(anchor, tracker.listener as PreDrawDispatcher)
            }
            // Launches when launchOnce is false. When launchOnce is true, only the first call that
            // flips launched launches: the first pre-draw launches, and later ones find launched
            // already true and skip.
            if (!(tracker.launchOnce as AtomicBoolean).get() ||
                (tracker.launched as AtomicBoolean).compareAndSet(false, true)
            ) {
                G_2.k(scope.a)
                G_2.A(
                    scope, o_2.a.e,
                    null, ProgressCallback(tracker, null, 2), 2
                )
            }
            true
        }
    }
}
