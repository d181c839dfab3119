/*
 * Listener for the single named banner slot. It follows the same steps as BannerAdLoadListener: it
 * updates the caller's LoadState and AdBannerViews.namedState, reports events to
 * MainActivity.trackEvent and hands a loaded view to AdPresenter. Event names are built from
 * screenName; for example, "settings" gives settings_banner_failed, settings_banner_imp and
 * settings_banner_loaded. The activity must be a MainActivity, or each callback throws
 * ClassCastException.
 */
package app.ads2

import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.compose.runtime.MutableState
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import app.util.AnalyticsUtils
import app.adstate.LoadState
import app.adpresenter.AdPresenter

class NamedBannerAdListener(
    private val activity: Activity,
    private val screenName: String,
    private val adView: AdView,
    private val placement: String,
    private val isLoaded: MutableState<LoadState>,
    private val onFailure: () -> Unit
) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        Log.e("banner_ad_log", "Banner ad failed: ${error.message}")

        isLoaded.value = LoadState.FAILED
        AdBannerViews.namedState = LoadState.FAILED
        // Clearing the slot on failure keeps the failed view from being offered again through
        // AdBannerViews.
        AdBannerViews.namedBanner = null

        // Called after both states read FAILED.
        onFailure()

        (activity as MainActivity).trackEvent("${screenName}_banner_failed")

        AnalyticsUtils.myFirebaseAnalytics
            ?.a(
                Bundle().apply { putString("error", error.message) },
                "ad_failed_to_load"
            )
    }

    override fun onAdImpression() {
        super.onAdImpression()
        (activity as MainActivity).trackEvent("${screenName}_banner_imp")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()

        isLoaded.value = LoadState.LOADED
        AdBannerViews.namedState = LoadState.LOADED

        (activity as MainActivity).trackEvent("${screenName}_banner_loaded")

        // screenName doubles as the presenter's screen key, and placement is passed through
        // unchanged.
        AdPresenter.show(
            adView,
            activity,
            screenName,
            placement
        )

        AnalyticsUtils.logAdLoaded()
    }
}
