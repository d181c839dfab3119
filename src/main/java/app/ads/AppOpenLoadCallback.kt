/*
 * Receives the answer to an app-open ad load started by AppOpenManager. It writes the ad, the new
 * state and the stopped timeout back into that shared manager, logs analytics and passes true or
 * false to onResult, which feeds AppOpenManager.onLoadResult.
 */
package app.ads

import android.os.Bundle
import app.state.AdState
import app.dispatch.PaidEventDispatcher
import app.util.AnalyticsUtils
import app.util.DeepLinkUtils
import app.util.SessionState
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenLoadCallback(
    private val manager: AppOpenManager,
    private val onResult: (Boolean) -> Unit
) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // A TIME_OUT already set by the manager's timeout job is kept, so onLoadResult still
        // treats a late answer as a miss.
        manager.state = if (manager.state != AdState.TIME_OUT) AdState.FAILED else manager.state
        // Cancelling the timeout job stops it from later reporting its own false result for this
        // load.
        manager.loadJob?.cancel(null)
        DeepLinkUtils.initialized = false

        AnalyticsUtils.logEvent("app_open_failed_to_load")

        val params = Bundle().apply {
            putString("error", loadAdError.message)
        }
        AnalyticsUtils.analytics?.logEvent("ad_failed_to_load", params)

        onResult.invoke(false)
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        manager.appOpenAd = ad
        manager.state = if (manager.state != AdState.TIME_OUT) AdState.LOADED else manager.state
        manager.loadJob?.cancel(null)
        DeepLinkUtils.initialized = false

        AnalyticsUtils.logEvent("app_open_loaded")
        AnalyticsUtils.logAdLoaded()

        // The paid-event listener is attached only when the manager knows a host activity.
        manager.currentActivity?.let { activity ->
            ad.setOnPaidEventListener(
                PaidEventDispatcher(
                    SessionState.adUnitId,
                    10,
                    activity
                )
            )
        }

        onResult.invoke(true)
    }
}
