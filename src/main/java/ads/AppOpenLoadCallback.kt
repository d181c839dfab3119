package ads

import adstate.AppOpenLoadState
import android.os.Bundle
import android.util.Log
import app.animation.LambdaDispatcher
import app.config.AnalyticsLogger
import app.config.AppConfig
import app.config.DeepLinkUtils
import callbacks.PaidEventCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Loading callback used when fetching an App Open ad from GMA SDK.
 *
 * @property manager Owner storing the fetched ad and loading state.
 * @property callback Completion handler notified when loading succeeds or fails.
 */
class AppOpenLoadCallback(
    private val manager: AppOpenAdManager,
    private val callback: LambdaDispatcher
) : AppOpenAd.AppOpenAdLoadCallback() {
    /**
     * Called when an ad has been successfully loaded.
     *
     * @param ad The Google Mobile Ads App Open ad ready for display.
     */
    override fun onAdLoaded(ad: AppOpenAd) {
        manager.appOpenAd = ad
        // A load that completes after the timeout keeps TIME_OUT, but the ad is still stored and
        // the callback still reports success.
        if (manager.loadState != AppOpenLoadState.TIME_OUT) {
            manager.loadState = AppOpenLoadState.LOADED
        }
        // Cancels the timeout job so it cannot later set TIME_OUT and report a second, failed
        // result.
        manager.loadJob?.cancel(null)
        // Clears the flag set before loading, so the next foreground can try again.
        DeepLinkUtils.latestSessionId = false
        AnalyticsLogger.logEvent("app_open_loaded")
        AnalyticsLogger.logAdLoaded()
        // The paid-event listener is attached only while an activity is tracked.
        manager.activity?.let {
            ad.onPaidEventListener = PaidEventCallback(8, ad.adUnitId, it)
        }
        Log.d(manager.logTag, "app open ad loaded")
        callback(true)
    }

    /**
     * Called when an ad request has failed.
     *
     * @param adError Provides details about why the ad load failed.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        if (manager.loadState != AppOpenLoadState.TIME_OUT) {
            manager.loadState = AppOpenLoadState.FAILED
        }
        // Stops the timeout job so the failure is not reported twice.
        manager.loadJob?.cancel(null)
        DeepLinkUtils.latestSessionId = false
        AnalyticsLogger.logEvent("app_open_failed_to_load")
        val bundle = Bundle()
        bundle.putString("error", adError.message)
        AnalyticsLogger.firebaseAnalytics?.a(
            bundle,
            "ad_failed_to_load"
        )
        Log.d(manager.logTag, "app open ad failed")
        callback(false)
    }
}
