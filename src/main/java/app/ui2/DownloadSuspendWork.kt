/*
 * Runs one of several unrelated suspend jobs, chosen by caseIndex, with arg0 and arg1 cast to the
 * types that case expects, so a caller must pass arguments matching the case or the cast throws.
 * One case opens the database on first use, one polls player progress every 200 ms, and one polls
 * ad view visibility every 100 ms. One sends a value after a one-second wait, and one registers a
 * listener and suspends until its channel closes. Any index outside 1 to 7 falls into the
 * on-screen position loop. The class keeps no state of its own; all shared state lives in the
 * passed objects.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.view.View
import app.adview.ViewabilityManager
import app.download.tasks2.TaskListQuery
import app.helpers.TaggedDelegate
import app.privacy.DispatchLambda
import com.bumptech.glide.c_2
import com.google.android.gms.internal.ads.Dj
import free.best.downlaoder.alldownloader.fast.downloader.data.local.DownloadDatabase
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class DownloadSuspendWork(
    private val caseIndex: Int,
    private val arg0: Any?,
    private val arg1: Any?
) {
    suspend fun run() = when (caseIndex) {
        1 -> { // Snapshot flow of the state, collected together with the activity
            val scrollState = arg0 as L.G_2
            val activity = arg1 as Activity
            ef.k.h(B3.g_2(1, g0.g_2.T(L.d_2(scrollState, 5))))
                .a(H9.b0_2(5, activity))
        }
        2 -> { // Opens the database once, then collects the download_tasks table
            val context = arg0 as Context
            val settings = arg1 as u0.p_2
            // The database is built only while the shared field is still null, so later runs reuse
            // that instance; the application context is used so the stored instance does not hold
            // the given context.
            if (DownloadDatabase.instance == null) {
                val builder = c_2.l(
                    context.applicationContext,
                    DownloadDatabase::class.java, "bestvideodownlaoderdatabasenew"
                )
                builder.p_3 = false
                builder.q = true
                DownloadDatabase.instance = builder.b() as DownloadDatabase
            }
            // The non-null assertion holds because the block above assigns the instance whenever
            // it was missing.
            val dao = DownloadDatabase.instance!!.dao()
            Ef.k.g(dao.database, arrayOf("download_tasks"), TaskListQuery(1, dao))
                .a(d0.k(settings, 2))
        }
        3 -> { // Publishes playback progress while the player reports D()
            val player = arg0 as m6.l
            val settings = arg1 as g0.i0_2

            // The loop ends as soon as D() returns false, and the last published progress is left
            // as it was.
            while ((player as D4.a_2).D()) {
                // Duration is forced to at least 1 so the division never divides by zero. For
                // example, position 5000 and duration 20000 give progress 0.25, while a reported
                // duration of 0 makes the position itself the value.
                val duration = (player as m6.u_2).r0().coerceAtLeast(1)
                val position = player.m0()

                val progress = position.toFloat() / duration
                settings.f(progress)

                delay(200L) // Update every 200ms
            }
        }

        4 -> { // Reports the constraints as not met after 1000 ms
            // The wait comes first, so the log and the send happen only if this coroutine is not
            // cancelled within 1000 ms.
            delay(1000L)
            q3.v_2.e().a(
                u3.h_2.a,
                "NetworkRequestConstraintController didn\'t receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms"
            )
            val settings = arg1 as ProducerScope<*>
            (settings as df.q_2).a(u3.b_2(7))
        }
        5 -> { // Registers the listener, then waits until the channel closes
            val settings = arg1 as v3.b_2
            val key = arg0 as ProducerScope<*>
            val observer = v3.a_2(settings, key)
            val constraintTrackingTable = settings.a
            // Adding the observer and the first-observer setup share the lock on c, so two
            // concurrent registrations cannot both see size 1.
            synchronized(constraintTrackingTable.c) {
                if (constraintTrackingTable.d.add(observer)) {
                    // Only the first observer causes the initial state to be read into e and e()
                    // to be called; later observers just receive the current e.
                    if (constraintTrackingTable.d.size == 1) {
                        constraintTrackingTable.e = constraintTrackingTable.c()
                        q3.v_2.e().a(
                            w3.e_2.a,
                            constraintTrackingTable.javaClass.simpleName
                                .toString() + ": initial state = " + constraintTrackingTable.e
                        )
                        constraintTrackingTable.e()
                    }
                    // Each newly added observer gets the current state at once; an observer
                    // already in the set (add returns false) gets nothing.
                    observer.a(constraintTrackingTable.e)
                }
            }
            // awaitClose suspends until the producer channel closes or the coroutine is cancelled,
            // then runs the ActionCallback built from settings and observer.
            key.awaitClose(ActionCallback(9, settings, observer))
        }
        6 -> {
            val settings = arg0 as x1.q_2
            c_2.e(
                settings,
                DispatchLambda(21, arg1 as C0.c_2)
            )
        }
        7 -> {
            val constraint = arg1 as Dj

            // Poll while both flags are set
            while ((constraint.e as AtomicBoolean).get() && (constraint.f as AtomicBoolean).get()) {
                // The delay comes before each check, so the first visibility check happens 100 ms
                // after the loop starts.
                delay(100L) // Check every 100ms

                // If reading the weak reference throws, this round is skipped and the loop waits
                // again.
                val view = try {
                    (constraint.j as WeakReference<*>?)?.get() as View?
                } catch (e: Throwable) {
                    continue
                }
                val adapter = constraint.a as TaggedDelegate
                val manager = adapter.payload as ViewabilityManager
                val isVisible = constraint.g as AtomicBoolean

                // Any failure in this block is swallowed and the loop moves on to the next round.
                try {
                    if (view == null) {
                        // No view left to track, clean up
                        constraint.b()
                        break
                    }

                    // all() on an empty tracker list returns true, so with no trackers a live view
                    // always counts as viewable.
                    val theseViewabilityTrackers = constraint.h as ArrayList<*>
                    // A tracker that throws counts as viewable
                    val currentlyViewable = theseViewabilityTrackers.all {
                        val tracker = it as ve.a_2
                        try {
                            tracker.a(view)
                        } catch (e: Throwable) {
                            true
                        }
                    }

                    if (currentlyViewable) {
                        // View just became visible
                        if (isVisible.compareAndSet(false, true)) {
                            // When no viewabilityTracker is set, viewabilityListener.y() fires at
                            // most once, guarded by the attached flag.
                            if (manager.viewabilityTracker == null) {
                                if (manager.attached.compareAndSet(false, true)) {
                                    manager.viewabilityListener.y()
                                }
                            }
                            manager.notifyVisibilityChanged(true)
                        }
                    } else {
                        // View just became invisible
                        if (isVisible.compareAndSet(true, false)) {
                            manager.notifyVisibilityChanged(false)
                        }
                    }
                } catch (e: Throwable) {
                }
            }
        }


        else -> { // Follows the view's on-screen position once per frame while active
            val context = arg0 as CoroutineScope
            val constraint = arg1 as y1.x_2
            // constraint.C is overwritten in place by getLocationOnScreen, so the previous
            // position carries over from one round to the next.
            val prevViewPosition = constraint.C
            while (context.isActive) {
                // Any policy element in the context is rejected
                if (coroutineContext[X0.v0_2.a] != null) {
                    throw ClassCastException()
                }
                g0.g_2.E(coroutineContext).e(y1.b_2.k)
                // The position is read only while attached, and o() runs only when x or y changed;
                // moving from (0, 120) to (0, 80) triggers it, while an unchanged position does
                // not.
                if (constraint.isAttachedToWindow) {
                    val oldX = prevViewPosition[0]
                    val oldY = prevViewPosition[1]
                    constraint.m.getLocationOnScreen(prevViewPosition)
                    if (oldX != prevViewPosition[0] || oldY != prevViewPosition[1]) {
                        constraint.o()
                    }
                }
            }
        }
    }
}
