/*
 * Shows an app-open ad each time the whole app returns to the foreground, using activity lifecycle
 * callbacks to remember the current non-ad activity as the host. onStart checks premium access,
 * the network and busy flags, then shows a LoadingDialog. It either shows the cached appOpenAd
 * after one second or calls showAdAppOpen to load one. Both the load callback and a timeout
 * coroutine report through onResult into onLoadResult. The state, loadJob and appOpenAd fields are
 * shared with AppOpenLoadCallback and FullScreenListener, which move state among IDLE, LOADING,
 * LOADED, FAILED and TIME_OUT and clear the ad after it is dismissed or fails to show.
 */
package app.ads

import app.config.AppConfig
import app.state.AdState
import app.ui2.LoadingDialog
import app.util.AnalyticsUtils
import app.util.DeepLinkUtils
import app.util.MediaUtils
import app.util.SessionState
import free.best.downlaoder.alldownloader.fast.downloader.App
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AppOpenManager(private val app: App) : Application.ActivityLifecycleCallbacks, LifecycleObserver {

    var appOpenAd: AppOpenAd? = null
    var currentActivity: Activity? = null
    var loadJob: Job? = null
    /**
     * LOADING blocks a second load; TIME_OUT survives the load callback and is replaced only by a
     * new load or by IDLE after a dismissal or failed show.
     */
    var state: AdState = AdState.IDLE

    init {
        // Tracking starts at construction, so activities created before this manager exists are
        // not seen until their next lifecycle event.
        app.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun clearAd() {
        appOpenAd = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Ad activities are skipped so currentActivity stays an app screen, which hosts both the
        // dialog and the ad.
        if (activity !is AdActivity) currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check forgets only the tracked activity; destroying any other activity
        // leaves the current host in place.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity !is AdActivity) currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity !is AdActivity) currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (activity !is AdActivity) currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity !is AdActivity) currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity !is AdActivity) currentActivity = activity
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the app as a whole comes to the foreground, not
     * for each activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        MediaUtils.hasPremiumAccess(app)
        SessionState.sessionCount

        if (MediaUtils.hasPremiumAccess(app)  || SessionState.isShowingAd) return

        currentActivity?.let { activity ->
            MediaUtils.hasPremiumAccess(activity)
            MediaUtils.isNetworkAvailable(activity)
            this.state.name
            // Because let is inline, each of these returns ends onStart itself, not just the
            // block.
            if (MediaUtils.hasPremiumAccess(activity) || DeepLinkUtils.initialized || SessionState.isLoadingAd || SessionState.isShowingAd || !MediaUtils.isNetworkAvailable(activity)) return
            val state = this.state
            if (state === AdState.LOADING ) return
            val params = Bundle().apply { putString("placement", "app") }
            AnalyticsUtils.analytics?.logEvent("ad_impression_oppt", params)

            // The flag is set before any async work so another foreground start during loading or
            // showing fails the check above; onLoadResult and FullScreenListener clear it again.
            DeepLinkUtils.initialized = true
            val dialog: LoadingDialog = LoadingDialog(activity).also { dt ->
                CoroutineScope(Dispatchers.Main).launch { dt.show() }
            }

            Objects.toString(appOpenAd)

            // Mode 0 marks a listener attached after a fresh load, and mode 1 marks one attached
            // to a cached ad.
            if(appOpenAd == null){
                val onResult: (Boolean) -> Unit = { loaded -> onLoadResult(loaded, dialog, activity) }
                showAdAppOpen(onResult = onResult)
            }else{
                appOpenAd?.let { ad ->
                    ad.fullScreenContentCallback = FullScreenListener(
                        dialog,
                        this@AppOpenManager,
                        1
                    )
                    // appOpenAd is read again after the delay, so an ad cleared in that second is
                    // not shown.
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(1000)
                        appOpenAd?.show(activity)
                    }
                }
            }
        }
    }

    /**
     * The outcome of a load started by onStart: a loaded ad is shown after 1000 ms unless the load
     * timed out first; otherwise the busy flag is cleared and the dialog dismissed.
     */
    private fun onLoadResult(loaded: Boolean, dialog: LoadingDialog, activity: Activity) {
        // Example: the timeout fires first and sets TIME_OUT, then the load answers true; this
        // branch is skipped, and the dialog is dismissed instead of showing the late ad.
        if (loaded && state != AdState.TIME_OUT) {
            appOpenAd?.fullScreenContentCallback = FullScreenListener(dialog, this, 0)
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000)
                appOpenAd?.show(activity)
            }
        } else {
            DeepLinkUtils.initialized = false
            dialog.dismiss()
        }
    }

    private fun showAdAppOpen(
        onResult: (Boolean) -> Unit
    ) {
        // Each early exit reports false, so onLoadResult clears the busy flag and dismisses the
        // dialog.
        if (SessionState.isShowingAd) {
            onResult.invoke(false)
            return
        }

        if (!MediaUtils.isNetworkAvailable(app)) {
            onResult.invoke(false)
            return
        }

        if (MediaUtils.hasPremiumAccess(app)) {
            onResult.invoke(false)
            return
        }

        // A load already in flight returns without calling onResult.
        if (state === AdState.LOADING) return
        state = AdState.LOADING


        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            app,
            SessionState.adUnitId,
            request,
            AppOpenLoadCallback(
                this,
                onResult
            )
        )
        // After AppConfig.nativeAdPreloadInterval milliseconds, the state becomes TIME_OUT and
        // false is reported, unless AppOpenLoadCallback cancels this job first.
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            delay(AppConfig.nativeAdPreloadInterval.toLong())
            state = AdState.TIME_OUT
            onResult(false)
        }

    }
}
