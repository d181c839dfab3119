/*
 * Banner AdListener for a placement named by a string. The string is spliced into each logged
 * event name, so placement home yields home_banner_loaded, home_banner_imp or home_banner_failed,
 * and it is also passed as the AdTracker label. Load and failure write a LoadState both into the
 * caller's state and into the shared languageAdState slot, whatever the placement. The activity
 * must be a MainActivity, because every callback casts it.
 */
package app.ads2

import android.app.Activity
import android.os.Bundle
import android.util.Log
import app.config.AnalyticsLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import runtime.MutableState
import status.LoadState
import tracking.AdTracker

class PlacementBannerAdListener(
    private val activity: Activity,
    private val placement: String,
    private val adView: AdView,
    private val adUnitId: String,
    private val state: MutableState<Any?>,
    private val onFailure: () -> Unit
) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        Log.e("banner_ad_log", "Banner ad failed: ${error.message}")
        state.value = LoadState.FAILED
        AdmobBannerComposables.languageAdState = LoadState.FAILED
        AdmobBannerComposables.languageAdView = null
        // onFailure runs only after the state is FAILED and languageAdView is null, so the
        // callback observes both.
        onFailure()
        (activity as MainActivity).logEvent("${placement}_banner_failed")
        val msg = error.message
        val bundle = Bundle().apply { putString("error", msg) }
        // The error message is reported only when firebaseAnalytics is non-null.
        AnalyticsLogger.firebaseAnalytics?.a(bundle, "ad_failed_to_load")
    }

    override fun onAdImpression() {
        super.onAdImpression()
        (activity as MainActivity).logEvent("${placement}_banner_imp")
    }

    /**
     * Success does not touch languageAdView; only the state values change.
     */
    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("banner_ad_log", "Banner ad loaded successfully")
        state.value = LoadState.LOADED
        AdmobBannerComposables.languageAdState = LoadState.LOADED
        (activity as MainActivity).logEvent("${placement}_banner_loaded")
        AdTracker.trackBannerLoad(adView, activity, placement, adUnitId)
        AnalyticsLogger.logAdLoaded()
    }
}
