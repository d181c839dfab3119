/*
 * Builds two trackers for one view when constructed: an optional one, made only when tracker
 * params are given and using an EventRelay over this manager as its listener, and a visibility
 * tracker with fixed rules that is always made. trackView attaches the view to each tracker once
 * and holds it weakly. destroy stops both trackers and clears those references.
 * notifyVisibilityChanged passes a change on only while attached is true and only when the value
 * actually flips.
 */
package app.adview

import android.view.View
import bf.C_2
import com.google.android.gms.internal.ads.Dj
import com.google.android.gms.internal.consent_sdk.d_2
import common.ViewListeners
import app.helpers.TaggedDelegate
import events.ViewEvent
import gf.p_2
import i4.h_2
import items.ViewabilityItem
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import logs.TaggedLogger
import params.VisibilityParams
import rules.AreaRule
import rules.ViewScope
import rules.VisibilityRule
import tracking.TrackerCallback
import viewability.ViewabilityConfig

// Holds an optional viewability tracker and a visibility tracker for one ad view.
class ViewabilityManager(
    viewabilityTrackerParams: h_2?,
    visibilityParams: VisibilityParams,
    viewabilityHandlerListener: ViewabilityListener
) {
    @JvmField
    val viewabilityListener: ViewabilityListener = viewabilityHandlerListener

    @JvmField
    val viewabilityTracker: d_2? =
        if (viewabilityTrackerParams != null) {
            // The relay wraps this manager itself.
            val trackerListener = EventRelay(this)
            val tracker = d_2(0)
            tracker.a = trackerListener
            tracker.b = TaggedLogger("ViewabilityTracker")
            tracker.c = Any()
            // Each config in params.a becomes one ViewabilityItem. The list is kept in d, and a
            // copy goes into h as a CopyOnWriteArrayList.
            val items = viewabilityTrackerParams.a.map { item ->
                ViewabilityItem(item as ViewabilityConfig, TaggedDelegate(28, tracker))
            }
            tracker.d = items
            tracker.e = TrackerCallback(2, tracker)
            // f is the one-time attach guard that trackView checks.
            tracker.f = AtomicBoolean(false)
            tracker.g = AtomicBoolean(false)
            tracker.h = CopyOnWriteArrayList(items)
            tracker
        } else {
            null
        }

    @JvmField
    val visibilityTracker: Dj = run {
        val trackerListener = TaggedDelegate(26, this)
        val dj = Dj()
        dj.a = trackerListener
        dj.b = TaggedLogger("VisibilityTracker")
        dj.c = Any()
        dj.d = TrackerCallback(3, dj)
        dj.e = AtomicBoolean(false)
        dj.f = AtomicBoolean(false)
        dj.g = AtomicBoolean(false)
        dj.i = C_2.b(C_2.d() + p_2.a.e)
        val rules = ArrayList<Any>()
        // These rules are the same for every manager.
        rules.add(VisibilityRule(true, 1.0f, 1.0f, 1.0f))
        rules.add(AreaRule(ViewScope.PARENT_VIEW, 50.0f))
        dj.h = rules
        dj
    }

    @JvmField
    val attached = AtomicBoolean(false)

    @JvmField
    val visible = AtomicBoolean(false)

    fun destroy() {
        val tracker = viewabilityTracker
        if (tracker != null) {
            tracker.e()
            (tracker.i as WeakReference<*>?)?.clear()
            tracker.i = null
            val items = tracker.d as ArrayList<*>
            val size = items.size
            var index = 0
            while (index < size) {
                // Each item is stopped and loses its view reference too.
                val item = items[index] as ViewabilityItem
                index++
                item.stop()
                item.viewRef?.clear()
                item.viewRef = null
            }
        }
        val dj = visibilityTracker
        dj.b()
        (dj.j as WeakReference<*>?)?.clear()
        dj.j = null
    }

    fun notifyVisibilityChanged(isVisible: Boolean) {
        // The compareAndSet passes only on a real flip. If visible is false, calling with true
        // forwards the change, and a second call with true finds true instead of false, so it is
        // skipped.
        if (attached.get() && visible.compareAndSet(!isVisible, isVisible)) {
            viewabilityListener.onViewabilityChanged(isVisible)
        }
    }

    fun trackView(view: View) {
        val tracker = viewabilityTracker
        if (tracker != null) {
            // Attaches only when the tracker has items, and only on the first call.
            if (!(tracker.h as CopyOnWriteArrayList<*>).isEmpty() &&
                (tracker.f as AtomicBoolean).compareAndSet(false, true)
            ) {
                // The view is attached under the tracker's lock object and held only weakly.
                synchronized(tracker.c) {
                    (tracker.b as TaggedLogger).debug(null, ViewEvent(view, 0))
                    tracker.i = WeakReference(view)
                    ViewListeners.attach(view, tracker.e as TrackerCallback)
                }
            }
        }
        val dj = visibilityTracker
        // The visibility tracker has its own one-time guard, independent of the tracker above.
        if (!(dj.e as AtomicBoolean).compareAndSet(false, true)) {
            return
        }
        synchronized(dj.c) {
            (dj.b as TaggedLogger).debug(null, ViewEvent(view, 9))
            dj.j = WeakReference(view)
            ViewListeners.attach(view, dj.d as TrackerCallback)
        }
    }
}
