/*
 * Handles load, failure and impression callbacks for one banner AdView and branches each by
 * AdType. It writes the outcome into the caller's Compose state and copies HOME and MAIN results
 * into the shared AdBannerViews slots. It then logs an analytics event named for the type, and on
 * success passes the view to AdPresenter. The state parameter is MutableState<*> because LANGUAGE
 * uses a Boolean and the others use LoadState. The unchecked cast relies on callers passing the
 * matching type. The activity must be a MainActivity, or the casts in every callback throw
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

// Which banner a listener serves; LANGUAGE reports its state as a Boolean, the others as a LoadState.
enum class AdType {
    MAIN,
    HOME,
    LANGUAGE
}

/**
 * Needed for the casts from MutableState<*> to MutableState<Any> used to write either a Boolean or
 * a LoadState.
 */
@Suppress("UNCHECKED_CAST")
class BannerAdLoadListener(
    private val activity: Activity,
    private val adView: AdView,
    private val placementName: String,
    private val state: MutableState<*>,
    private val onFailure: () -> Unit,
    private val type: AdType
) : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)

        when (type) {
            AdType.HOME -> {
                Log.e("banner_ad_log", "Banner ad failed: ${adError.message}")
                (state as MutableState<Any>).value = LoadState.FAILED
                AdBannerViews.homeState = LoadState.FAILED
                // Clearing the shared slot keeps AdBannerViews.reuse from handing out a view whose
                // load failed.
                AdBannerViews.homeBanner = null
            }

            AdType.MAIN -> {
                Log.e("banner_ad_log", "Banner ad failed: ${adError.message}")
                (state as MutableState<Any>).value = LoadState.FAILED
                AdBannerViews.mainState = LoadState.FAILED
                AdBannerViews.mainBanner = null
            }

            // The language banner has no shared slot, so only the caller's Boolean state becomes
            // false.
            AdType.LANGUAGE -> {
                (state as MutableState<Any>).value = false
                Log.e(
                    "banner_ad_log",
                    "Banner ad failed (LANGUAGE): code=${adError.code}, msg=${adError.message}"
                )
            }
        }
        // Runs after the states are set, so the callback sees FAILED or false.
        onFailure()

        // The cast result is unused. It only enforces that the activity is a MainActivity.
        activity as MainActivity
        AnalyticsUtils.logEvent(
            when (type) {
                AdType.HOME -> "home_banner_fail"
                AdType.MAIN -> "main_banner_failed"
                AdType.LANGUAGE -> "language_react_banner_fail"
            }
        )

        // The error bundle is sent under ad_failed_to_load for every type, next to the
        // type-specific event above.
        val bundle = Bundle().apply {
            putString("error", adError.message)
        }
        AnalyticsUtils.myFirebaseAnalytics?.a(
            bundle,
            "ad_failed_to_load"
        )
    }

    override fun onAdImpression() {
        super.onAdImpression()
        activity as MainActivity
        AnalyticsUtils.logEvent(
            when (type) {
                AdType.HOME -> "home_banner_imp"
                AdType.MAIN -> "main_banner_imp"
                AdType.LANGUAGE -> "language_react_banner_imp"
            }
        )
    }

    /**
     * Success mirrors failure: HOME and MAIN become LOADED in both the caller's state and the
     * shared slot, while LANGUAGE only sets true.
     */
    override fun onAdLoaded() {
        super.onAdLoaded()
        when (type) {
            AdType.HOME -> {
                (state as MutableState<Any>).value = LoadState.LOADED
                AdBannerViews.homeState = LoadState.LOADED
            }

            AdType.MAIN -> {
                (state as MutableState<Any>).value = LoadState.LOADED
                AdBannerViews.mainState = LoadState.LOADED
            }

            AdType.LANGUAGE -> {
                (state as MutableState<Any>).value = true
            }
        }

        activity as MainActivity
        AnalyticsUtils.logEvent(
            when (type) {
                AdType.HOME -> "home_banner_loaded"
                AdType.MAIN -> "main_banner_loaded"
                AdType.LANGUAGE -> "language_react_banner_loaded"
            }
        )
        // The second string here is the adUnitId that the factories pass as placementName, next to
        // a short screen key per type.
        AdPresenter.show(
            adView,
            activity,
            when (type) {
                AdType.HOME -> "home"
                AdType.MAIN -> "main"
                AdType.LANGUAGE -> "language"
            },
            placementName
        )
        AnalyticsUtils.logAdLoaded()

    }
}
