/*
 * Relays ad-view, result, latch and billing callbacks to one untyped target, and each method casts
 * that target to the single type it needs: AdListenerTarget, CountDownLatch, AdController or
 * BillingManager. An instance only works with the callbacks that match what it wraps, and any
 * other callback fails its cast. Most ad callbacks first flip a flag on the controller's state so
 * that repeats are dropped, then post a task with a numeric code to MainQueue. A successful
 * billing setup starts a coroutine and sends an in-app message request with the activity's window
 * data. The secondary constructors build the target themselves: a set, an executor or a table of
 * r_2 rows.
 */
package app.adview

import I7.v0_2
import ad.AdEventListener
import ad.AdView
import adstate.AdEvent
import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import bf.C_2
import billing.BillingManager
import callbacks.BillingCallbacks
import com.obbetor.iap.billing.model.ErrorType
import com.google.android.gms.internal.play_billing.q_2
import common.ClickData
import common.MainQueue
import common.MessageData
import config.Config
import controller.AdCallbackTask
import controller.AdClickTask
import controller.AdController
import controller.AdErrorTask
import app.dispatch3.DispatchTask
import extractor.AparatExtractorState
import gf.p_2
import i4.E_2
import i4.e_2
import i4.g_2
import i4.h_2
import i4.u_2
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import app.extractor.NotifyResultCoroutine
import listener.AdListenerTarget
import listener.ResultTask
import model.BrokenCreativeEvent
import model.ClickParams
import model.PrivacySheetParams
import result.ResultCallback
import scheduler.AdScheduler
import session.BillingSession
import startup.ConnectedCoroutine
import tasks.AdTask
import viewability.ActionEvent
import y.r_2

// Forwards ad view, billing and result callbacks to the wrapped target.
class EventRelay(@JvmField val target: Any?) :
    AdEventListener<AdView>,
    ResultCallback<String>,
    e_2 {

    /**
     * Goes through AdScheduler with a ResultTask tagged 0 rather than calling the listener
     * directly, unlike onFailure below.
     */
    override fun onSuccess(result: String) {
        val listener = target as AdListenerTarget
        AdScheduler.schedule(ResultTask(listener, result, 0))
    }

    /**
     * The error reaches the listener at once, with no scheduling.
     */
    override fun onFailure(error: MessageData) {
        (target as AdListenerTarget).handleError(error)
    }

    /**
     * Each call lowers the latch by one, and any thread waiting on it wakes when the count reaches
     * zero.
     */
    fun countDown() {
        (target as CountDownLatch).countDown()
    }

    /**
     * Has the same effect as countDown, so calling both on one latch counts down twice.
     */
    fun release() {
        (target as CountDownLatch).countDown()
    }

    override fun onAdClicked(adView: AdView, data: ClickData?, clickInfo: ClickParams?) {
        (target as AdController).let { adapter ->
            val state = adapter.state
            // Only the first click reports Clicked, because the compareAndSet fails once the flag
            // is true.
            if (state.clicked.compareAndSet(false, true)) {
                state.report(AdEvent.Clicked)
            }
            // Posted on every click, repeats included.
            MainQueue.post(AdClickTask(0, adapter, data, clickInfo))
        }
    }

    /**
     * When updateLoaded(true) returns false, the code-4 task is not posted and the event is
     * dropped.
     */
    override fun onAdLoaded(adView: AdView) {
        (target as AdController).let { t ->
            if (!t.state.updateLoaded(true)) return
            MainQueue.post(AdCallbackTask(t, 4))
        }
    }

    override fun onAdExpired(adView: AdView) {
        (target as AdController).let { t ->
            val state = t.state
            // Only the first expiry sets changed, and both the report and the post depend on it,
            // so a second expiry does nothing.
            val changed = state.expired.compareAndSet(false, true)
            if (changed) {
                state.report(AdEvent.Expired)
            }
            if (!changed) return
            MainQueue.post(AdCallbackTask(t, 5))
        }
    }

    /**
     * The code-2 task is posted only when markOpened returns true.
     */
    override fun onAdOpened(adView: AdView) {
        (target as AdController).let { t ->
            if (!t.state.markOpened()) return
            MainQueue.post(AdCallbackTask(t, 2))
        }
    }

    /**
     * Calls updatePlayback with true and posts code 3; onAdImpression and onAdClosed call it with
     * false and post code 0.
     */
    override fun onAdPaused(adView: AdView) {
        (target as AdController).let { t ->
            if (!t.state.updatePlayback(true)) return
            MainQueue.post(AdCallbackTask(t, 3))
        }
    }

    override fun onPrivacySheetRequested(adView: AdView, privacySheetParams: PrivacySheetParams) {
        (target as AdController).let { t ->
            MainQueue.post(AdTask(3, t, privacySheetParams))
        }
    }

    override fun onAdImpression(adView: AdView) {
        (target as AdController).let { t ->
            if (!t.state.updatePlayback(false)) return
            MainQueue.post(AdCallbackTask(t, 0))
        }
    }

    override fun onBrokenCreative(adView: AdView, brokenCreativeEvent: BrokenCreativeEvent) {
        (target as AdController).let { t ->
            if (t.state.stopped.get()) return
            MainQueue.post(AdTask(4, t, brokenCreativeEvent))
        }
    }

    override fun onActionEvent(adView: AdView, actionEvent: ActionEvent, error: MessageData?) {
        (target as AdController).let { t ->
            if (t.state.stopped.get()) return
            // Kind 17 carries both the action event and the error, which may be null.
            MainQueue.post(DispatchTask(17, t, actionEvent, error))
        }
    }

    override fun onAdFailed(adView: AdView, error: MessageData) {
        (target as AdController).let { t ->
            if (!t.state.updateLoaded(false)) return
            MainQueue.post(AdErrorTask(t, error, 1))
        }
    }

    override fun onAdClosed(adView: AdView) {
        (target as AdController).let { t ->
            t.session.end()
            val state = t.state
            // Two independent steps: a playback change posts code 0, and the first close alone
            // reports Finished and posts code 1.
            if (state.updatePlayback(false)) {
                MainQueue.post(AdCallbackTask(t, 0))
            }
            val changed = state.finished.compareAndSet(false, true)
            if (changed) {
                state.report(AdEvent.Finished)
            }
            if (!changed) return
            MainQueue.post(AdCallbackTask(t, 1))
        }
    }

    override fun onAdLoadFailed(adView: AdView, error: MessageData) {
        (target as AdController).let { t ->
            MainQueue.post(AdErrorTask(t, error, 0))
        }
    }

    /**
     * Only response code 0 counts as connected. Code 3 sends BILLING_UNAVAILABLE, but only while a
     * listener is set, and every other code is ignored.
     */
    override fun onBillingSetupFinished(billingResult: g_2) {
        val listener = target as BillingManager
        val responseCode = billingResult.a
        if (responseCode == 0) {
            AparatExtractorState.log("Connected to Google Play")

            val scope = C_2.b(p_2.a)
            // Launched before any of the checks below, so it runs even when the in-app message
            // request later returns early.
            C_2.z(scope, null, null, ConnectedCoroutine(listener, null), 3)

            // Must be a real Activity, because its content view supplies the window token and
            // bounds.
            val activity = listener.activity as Activity
            val categoryIds = HashSet<Int>()
            categoryIds.add(2)
            // The set holds the single id 2 and ends up in the bundle under KEY_CATEGORY_IDS.
            val categories = h_2(categoryIds)
            val billingClient = BillingSession.billingClient
            // Only this check and the next one notify the listener, and only when one is
            // registered; the later checks just log and return.
            if (billingClient == null) {
                AparatExtractorState.log("Billing client null while showInAppMessages")
                BillingSession.listener?.let { BillingCallbacks.notifyError(ErrorType.SERVICE_DISCONNECTED) }
                return
            }

            // The client counts as ready when either A or K() is true.
            if (!(billingClient.A || billingClient.K())) {
                AparatExtractorState.log("Billing client not ready while showInAppMessages")
                BillingSession.listener?.let { BillingCallbacks.notifyError(ErrorType.SERVICE_DISCONNECTED) }
                return
            }

            val listenerWrapper = Config(7)
            if (!billingClient.I(R2.v_2.b)) {
                q_2.h("BillingClient", "Service disconnected.")
                E_2.a
                return
            }

            if (billingClient.o.not()) {
                q_2.h("BillingClient", "Current client doesn't support showing in-app messages.")
                E_2.a
                return
            }

            val content = activity.findViewById<View>(android.R.id.content)
            val windowToken: IBinder? = content.windowToken
            // A missing token is only logged, and the null binder is still put in the bundle.
            if (windowToken == null) {
                q_2.h("BillingClient", "Could not retrieve the window token from the activity instance.")
            }

            val rect = Rect()
            // The boolean result is ignored, and whatever the call leaves in rect is sent as the
            // four KEY_DIMEN values.
            content.getGlobalVisibleRect(rect)
            val extras = Bundle()
            extras.putBinder("KEY_WINDOW_TOKEN", windowToken)
            extras.putInt("KEY_DIMEN_LEFT", rect.left)
            extras.putInt("KEY_DIMEN_TOP", rect.top)
            extras.putInt("KEY_DIMEN_RIGHT", rect.right)
            extras.putInt("KEY_DIMEN_BOTTOM", rect.bottom)
            extras.putString("playBillingLibraryVersion", billingClient.c)

            val wrapperVersion = billingClient.d
            // The wrapper version key is added only when a value is present.
            if (wrapperVersion != null) {
                extras.putString("playBillingLibraryWrapperVersion", wrapperVersion)
            }

            extras.putIntegerArrayList("KEY_CATEGORY_IDS", categories.a)
            if (!TextUtils.isEmpty(null)) {
                extras.putString("accountName", null)
            }

            val handler: Handler = billingClient.e
            val task = u_2(billingClient, handler, listenerWrapper)
            // The same handler taken from the client goes both into u_2 and into this call, along
            // with 5000L.
            i4.d_2.i(v0_2(billingClient, extras, activity, task), 5000L, null, handler, billingClient.h())
            E_2.a
        } else if (responseCode == 3 && BillingSession.listener != null) {
            BillingCallbacks.notifyError(ErrorType.BILLING_UNAVAILABLE)
        }
    }

    /**
     * Never casts the target, so it works whatever the relay wraps.
     */
    override fun onBillingServiceDisconnected() {
        AparatExtractorState.log("Fail to connect with Google Play")
        val scope = C_2.b(p_2.a)
        C_2.z(
            scope,
            null,
            null,
            NotifyResultCoroutine(2, null, 9),
            3
        )
    }

    /**
     * Kind 8 gives a LinkedHashSet. Any other value, 0 for example, creates a new single-thread
     * executor on each call.
     */
    constructor(kind: Int) : this(
        when (kind) {
            8 -> LinkedHashSet<Any?>()
            else -> Executors.newSingleThreadExecutor()
        }
    )

    constructor(modes: IntArray, times: FloatArray, points: Array<FloatArray>) :
        this(buildArcs(modes, times, points))

    companion object {
        // Builds one row of arcs per pair of consecutive time points; the mode codes pick each arc's orientation.
        private fun buildArcs(
            modes: IntArray,
            times: FloatArray,
            points: Array<FloatArray>
        ): Array<Array<r_2?>?> {
            // One row per pair of neighbouring times, so 4 times give 3 rows. An empty times array
            // makes the size -1 and arrayOfNulls throws. points needs at least times.size entries,
            // and modes needs at least times.size - 1.
            val arcs: Array<Array<r_2?>?> =
                arrayOfNulls(times.size - 1)
            // lastMode keeps the last 1 or 2 so that code 3 can alternate. For modes [3, 3, 3] the
            // rows get 2, 1 and 2.
            var lastMode = 1
            var mode = 1
            var index = 0
            while (index < arcs.size) {
                val next: Int = index + 1
                // Codes 0, 4 and 5 set mode without touching lastMode, and any unlisted code keeps
                // the previous mode.
                when (modes[index]) {
                    0 -> mode = 3
                    1 -> {
                        lastMode = 1
                        mode = lastMode
                    }
                    2 -> {
                        lastMode = 2
                        mode = lastMode
                    }
                    3 -> {
                        lastMode = if (lastMode == 1) 2 else 1
                        mode = lastMode
                    }
                    4 -> mode = 4
                    5 -> mode = 5
                }
                val start: FloatArray = points[index]
                val end: FloatArray = points[next]
                val startTime = times[index]
                val endTime = times[next]
                // Rounds half the size up: a start of 4 floats gives 2 entries, built from indices
                // 0,1 and 2,3. end must be at least as long as start.
                val length = start.size / 2 + start.size % 2
                val segment = arrayOfNulls<r_2>(length)
                var k = 0
                while (k < length) {
                    val xIndex = k * 2
                    val yIndex = xIndex + 1
                    segment[k] = r_2(
                        mode,
                        startTime, endTime,
                        start[xIndex],
                        start[yIndex],
                        end[xIndex],
                        end[yIndex]
                    )
                    k++
                }
                arcs[index] = segment
                index = next
            }
            return arcs
        }
    }

}
