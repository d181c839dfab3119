package ads

import adstate.AppOpenLoadState
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.animation.LambdaDispatcher
import app.config.AnalyticsLogger
import app.config.AppConfig
import app.config.DeepLinkUtils
import app.config.MediaUtils
import app.feedback.ui.AdDialog
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import free.best.downlaoder.alldownloader.fast.downloader.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Coordinates the lifecycle, fetching, and presenting of Google App Open ads.
 *
 * @property app Application instance used to observe activity lifecycle.
 */
class AppOpenAdManager(val app: App) : Application.ActivityLifecycleCallbacks,
    LifecycleObserver {

    /**
     * A null value means the next show attempt loads an ad before showing.
     */
    var appOpenAd: AppOpenAd? = null
    val logTag = "app_open_ad_log"

    /**
     * Holds the latest non-AdActivity activity seen by the lifecycle callbacks; it is the screen
     * the ad is shown on.
     */
    var activity: Activity? = null

    var loadJob: Job? = null

    var loadState: AppOpenLoadState = AppOpenLoadState.IDLE

    /**
     * Activity callbacks track the screen, and the process observer triggers onStart when the app
     * returns to the foreground.
     */
    init {
        app.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Called when an activity is created.
     * Tracks the activity to be used for showing the App Open Ad.
     */
    override fun onActivityCreated(p0: Activity, p1: Bundle?) {
        // AdActivity is skipped so the tracked activity is always one of the app's own screens,
        // not the ad's.
        if (p0 !is AdActivity) {
            activity = p0
        }
    }

    /**
     * Called when an activity is started.
     * Tracks the activity to be used for showing the App Open Ad.
     */
    override fun onActivityStarted(p0: Activity) {
        if (p0 !is AdActivity) {
            activity = p0
        }
    }

    /**
     * Called when an activity is resumed.
     * Tracks the activity to be used for showing the App Open Ad.
     */
    override fun onActivityResumed(p0: Activity) {
        if (p0 !is AdActivity) {
            activity = p0
        }
    }

    /**
     * Called when an activity is paused.
     * Tracks the activity to be used for showing the App Open Ad.
     */
    override fun onActivityPaused(p0: Activity) {
        if (p0 !is AdActivity) {
            activity = p0
        }
    }

    /**
     * Called when an activity is stopped.
     * Tracks the activity to be used for showing the App Open Ad.
     */
    override fun onActivityStopped(p0: Activity) {
        if (p0 !is AdActivity) {
            activity = p0
        }
    }

    /**
     * Called when device configuration changes, and the activity needs to save its instance state.
     * Tracks the activity to be used for showing the App Open Ad.
     */
    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
        if (p0 !is AdActivity) {
            activity = p0
        }
    }

    /**
     * Called when an activity is destroyed.
     * Currently does nothing but is required by the interface.
     */
    override fun onActivityDestroyed(p0: Activity) {
    }

    /**
     * Lifecycle callback invoked when the host app enters the foreground.
     *
     * Shows an App Open ad unless the user is premium or the splash screen is active.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Log.d(
            logTag,
            "onStart: isPremium: ${MediaUtils.isPremiumUser(app)}, isSplash: ${AppConfig.adsEnabled}"
        )
        // The log names adsEnabled "isSplash"; while it is true, no ad is shown.
        if (MediaUtils.isPremiumUser(app) || AppConfig.adsEnabled) {
            return
        }

        activity?.let {
            showAppOpenOnDemand(it)
        }
    }

    /**
     * Shows the cached App Open ad, or loads one first when none is cached.
     * A loading dialog covers the screen until the ad is shown or loading ends.
     */
    private fun showAppOpenOnDemand(activity: Activity) {

        // These locals are only logged; the checks below read each value again.
        val isPremium = MediaUtils.isPremiumUser(activity)
        val isAppOpenAdShowing = DeepLinkUtils.latestSessionId
        val isInterstitialAdShowing = AppConfig.syncInProgress
        val isSplash = AppConfig.adsEnabled
        val isOnline = MediaUtils.isNetworkAvailable(activity)
        val appOpenLoadingState = loadState.name

        Log.d(
            logTag,
            "showAppOpenOnDemand: isPremium: $isPremium, isAppOpenAdShowing: $isAppOpenAdShowing, " +
                "isInterstitialAdShowing: $isInterstitialAdShowing, isSplash: $isSplash, isOnline: $isOnline, " +
                "appOpenLoadingState: $appOpenLoadingState"
        )

        // Any of these conditions stops the call before the flag is set or the dialog is shown.
        if (MediaUtils.isPremiumUser(activity)) return
        if (DeepLinkUtils.latestSessionId) return
        if (AppConfig.syncInProgress) return
        if (AppConfig.adsEnabled) return
        if (!MediaUtils.isNetworkAvailable(activity)) return
        if (loadState == AppOpenLoadState.LOADING) return

        val p = android.os.Bundle()
        p.putString("placement", "app")
        AnalyticsLogger.firebaseAnalytics?.a(p, "ad_impression_oppt")

        // Set before the dialog and the load, so another ON_START during loading returns at the
        // check above.
        DeepLinkUtils.latestSessionId = true
        val adDialog = AdDialog(activity)
        // The dialog covers the screen until the ad is shown or loading ends.
        CoroutineScope(Dispatchers.Main).launch {
            adDialog.show()
        }

        Log.d(logTag, "can show app open ad, appopen ad: $appOpenAd")

        if (appOpenAd == null) {
            val onResult = LambdaDispatcher(3, this, adDialog, activity)

            Log.d(logTag, "appOpen ad is null, loading ad with id: ${AppConfig.nativeAdUnitId}")

            val ctx = this.app

            if (AppConfig.adsEnabled) {
                Log.d(logTag, "fetchAd: isSplash: ${AppConfig.adsEnabled}")
                onResult(false)
                return
            }
            // Each failed precondition reports false through onResult, so the dialog is handled
            // like a failed load.
            if (!MediaUtils.isNetworkAvailable(ctx)) {
                Log.d(logTag, "fetchAd: network not available")
                onResult(false)
                return
            }
            if (MediaUtils.isPremiumUser(ctx)) {
                Log.d(logTag, "fetchAd: user premium")
                onResult(false)
                return
            }
            if (loadState == AppOpenLoadState.LOADING) {
                Log.d(logTag, "fetchAd: app open is in loading...")
                return
            }

            // Set before starting the request so overlapping calls see LOADING and return.
            loadState = AppOpenLoadState.LOADING
            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                ctx,
                AppConfig.nativeAdUnitId,
                request,
                AppOpenLoadCallback(this, onResult)
            )

            // Timeout: if nativeAdPreloadInterval is 5000, a load still pending after 5 s is
            // marked TIME_OUT and reported as failed; the load callback cancels this job when it
            // finishes first.
            loadJob = CoroutineScope(Dispatchers.Main).launch {
                delay(AppConfig.nativeAdPreloadInterval.toLong())
                loadState = AppOpenLoadState.TIME_OUT
                onResult(false)
            }

        } else {
            Log.d(logTag, "appOpen ad is not null, showing already loaded ad")
            // Kind 1 selects the App Open branch, which dismisses the dialog when the ad shows or
            // fails.
            appOpenAd?.fullScreenContentCallback = AdFullScreenCallback(adDialog, this, 1)
            CoroutineScope(Dispatchers.Main).launch {
                // The dialog stays visible for 1 second before the cached ad is shown.
                delay(1000)
                appOpenAd?.show(activity)
            }
        }
    }
}
