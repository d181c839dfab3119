/*
 * Reacts to AdMob banner lifecycle callbacks for one of three banner placements, picked by the
 * kind value given at construction. Kinds 0 and 1 share one code path and differ only in which
 * AdmobBannerComposables slots and event names they use, while any other value takes the
 * language-screen path. Each callback first calls the AdListener superclass, then updates the
 * caller's state holder and logs an event. Load and failure also report to AdTracker or analytics.
 * The activity must be a MainActivity, because every impression, load and failure branch casts it.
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

// kind: 0 = main banner, 1 = home banner, 2 = language screen banner
class BannerAdListener(
    private val activity: Activity,
    private val adView: AdView,
    private val adId: String,
    private val state: MutableState<Any?>,
    private val onFailure: () -> Unit,
    private val kind: Int
) : AdListener() {
    /**
     * Kind 2 also writes a debug log line; every other kind only forwards the click to the
     * superclass.
     */
    override fun onAdClicked() {
        when (kind) {
            2 -> {
                super.onAdClicked()
                Log.d("banner_ad_log", "Banner ad clicked (LANGUAGE)")
            }
            else -> super.onAdClicked()
        }
    }

    /**
     * Each branch ends the same way: it runs onFailure, logs a kind-specific event, and reports
     * the error message under the shared analytics event name ad_failed_to_load.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToLoad(error)
                Log.e("banner_ad_log", "Banner ad failed: ${error.message}")
                state.value = LoadState.FAILED
                // Kind 0 writes the home slots, while kind 1 below writes the screen slots;
                // clearing the cached view leaves the shared slot holding no AdView after a
                // failure.
                AdmobBannerComposables.homeAdState = LoadState.FAILED
                AdmobBannerComposables.homeAdView = null
                // onFailure runs after the state and shared slots are updated, so the callback
                // already sees FAILED and a null view.
                onFailure()
                (activity as MainActivity).logEvent("main_banner_failed")
                val msg = error.message
                val bundle = Bundle().apply { putString("error", msg) }
                // firebaseAnalytics is nullable; when it is null only this report is skipped, and
                // the steps above have already run.
                AnalyticsLogger.firebaseAnalytics?.a(bundle, "ad_failed_to_load")
            }
            1 -> {
                super.onAdFailedToLoad(error)
                Log.e("banner_ad_log", "Banner ad failed: ${error.message}")
                state.value = LoadState.FAILED
                AdmobBannerComposables.screenAdState = LoadState.FAILED
                AdmobBannerComposables.screenAdView = null
                onFailure()
                (activity as MainActivity).logEvent("home_banner_fail")
                val msg = error.message
                val bundle = Bundle().apply { putString("error", msg) }
                AnalyticsLogger.firebaseAnalytics?.a(bundle, "ad_failed_to_load")
            }
            else -> {
                super.onAdFailedToLoad(error)
                // This path stores Boolean false rather than a LoadState, so readers of this state
                // for the language banner must test a Boolean.
                state.value = false
                // Only this branch includes the numeric error code in the log line.
                Log.e("banner_ad_log", "Banner ad failed (LANGUAGE): code=${error.code}, msg=${error.message}")
                onFailure()
                (activity as MainActivity).logEvent("language_react_banner_fail")
                val msg = error.message
                val bundle = Bundle().apply { putString("error", msg) }
                AnalyticsLogger.firebaseAnalytics?.a(bundle, "ad_failed_to_load")
            }
        }
    }

    /**
     * Impressions change no state; they only log an event named after the kind (main, home or
     * language_react).
     */
    override fun onAdImpression() {
        when (kind) {
            0 -> {
                super.onAdImpression()
                (activity as MainActivity).logEvent("main_banner_imp")
            }
            1 -> {
                super.onAdImpression()
                (activity as MainActivity).logEvent("home_banner_imp")
            }
            else -> {
                super.onAdImpression()
                Log.d("banner_ad_log", "Banner ad impression recorded (LANGUAGE)")
                (activity as MainActivity).logEvent("language_react_banner_imp")
            }
        }
    }

    /**
     * A load sets the state to LOADED for kinds 0 and 1, or to Boolean true otherwise. It then
     * logs an event, passes the AdView and ad id to AdTracker with the label main, home or
     * language, and records a generic load. Unlike failure, it never writes a cached AdView slot.
     */
    override fun onAdLoaded() {
        when (kind) {
            0 -> {
                super.onAdLoaded()
                Log.i("banner_ad_log", "Banner ad loaded successfully")
                state.value = LoadState.LOADED
                AdmobBannerComposables.homeAdState = LoadState.LOADED
                (activity as MainActivity).logEvent("main_banner_loaded")
                AdTracker.trackBannerLoad(adView, activity, "main", adId)
                AnalyticsLogger.logAdLoaded()
            }
            1 -> {
                super.onAdLoaded()
                Log.i("banner_ad_log", "Banner ad loaded successfully")
                state.value = LoadState.LOADED
                AdmobBannerComposables.screenAdState = LoadState.LOADED
                (activity as MainActivity).logEvent("home_banner_loaded")
                AdTracker.trackBannerLoad(adView, activity, "home", adId)
                AnalyticsLogger.logAdLoaded()
            }
            else -> {
                super.onAdLoaded()
                state.value = true
                Log.i("banner_ad_log", "Banner ad loaded successfully (LANGUAGE)")
                (activity as MainActivity).logEvent("language_react_banner_loaded")
                AdTracker.trackBannerLoad(adView, activity, "language", adId)
                AnalyticsLogger.logAdLoaded()
            }
        }
    }
}
