/*
 * Handles interstitial load results in two modes chosen by the private tag. In mode 0 it stores or
 * clears the screen ad, clears the busy flag, tracks an event named after the lowercased title,
 * and reports true or false to a MultiHandler. In mode 1 it stores or clears the splash ad, clears
 * the splash loading flag, then invokes a TimeoutBlock. Both mCount and mTitle are typed Any and
 * hold different types per mode, so every cast depends on which constructor built the instance.
 * Failures are also logged and sent to analytics with the error message.
 */
package app.ads2

import android.app.Activity
import android.util.Log
import com.applovin.impl.U0_2
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import shared.MultiHandler
import app.coroutines.TimeoutBlock
import app.util.AdState
import app.util.AnalyticsUtils
import app.presenter.AdPresenter
import java.util.Locale

// tag 0: screen interstitial with a result callback, tag 1: splash interstitial
class InterstitialLoadCallback private constructor(private val tag: Int, private val mCount: Any, private val activity: Activity, private val mTitle: Any) :
    InterstitialAdLoadCallback() {
    /**
     * Selects mode 0: the handler becomes mCount and the title becomes mTitle.
     */
    constructor(callback: MultiHandler, title: String, activity: Activity, tag: String) : this(0,callback, activity, title)

    /**
     * Selects mode 1: both arguments are TimeoutBlock; success invokes the title argument, failure
     * invokes the callback argument.
     */
    constructor(callback: TimeoutBlock, activity: Activity, title: TimeoutBlock) : this(1,callback, activity, title)

    override fun onAdLoaded(p0: InterstitialAd) {
        when(tag){
            0->{
                // The ad is stored and the busy flag cleared before the handler is invoked, so the
                // handler runs with the new state already in place.
                InterstitialAdManager.generalAd = p0
                InterstitialAdManager.isBusy = false
                AdPresenter.configureInterstitial(p0, activity, this.mTitle as String)

                // A title of "Home" gives the event "home_inter_loaded".
                val lowerCaseTitle = (this.mTitle as String).lowercase(Locale.ROOT)
                val eventName = "${lowerCaseTitle}_inter_loaded"
                // If the activity is not a MainActivity the cast throws, the exception is
                // swallowed, and only the tracking is skipped.
                try { (this.activity as MainActivity).trackEvent(eventName) } catch (_: Exception) {}

                AnalyticsUtils.logAdLoaded()
                (this.mCount as MultiHandler).invoke(true)
            }
            else->{
                InterstitialAdManager.isSplashLoading = false
                InterstitialAdManager.splashAd = p0
                AdPresenter.configureInterstitial(p0, activity, "splash")

                // Evaluates to "splash_inter_loaded".
                val eventName = "${"SPLASH".lowercase(Locale.ROOT)}_inter_loaded"
                try { (activity as MainActivity).trackEvent(eventName) } catch (_: Exception) {}

                AnalyticsUtils.logAdLoaded()
                (this.mTitle as TimeoutBlock).invoke()
            }
        }

    }

    override fun onAdFailedToLoad(p0: LoadAdError) {
        when(tag){
            0->{
                InterstitialAdManager.generalAd = null
                // Only this failure path resets AdState.isLoading.
                AdState.isLoading = false
                InterstitialAdManager.isBusy = false
                (this.mCount as MultiHandler).invoke(false)

                val lowerCaseTitle = (this.mTitle as String).lowercase(Locale.ROOT)
                // Logged under the tag "interstitial_ad_log" together with the lowercased screen
                // title.
                Log.e("interstitial_ad_log", "Interstitial ad failed to load: screen: $lowerCaseTitle error: ${p0.message}")

                "${lowerCaseTitle}_inter_fail".also { event ->
                    try { (this.activity as MainActivity).trackEvent(event) } catch (_: Exception) {}
                }

                // The error message goes to U0_2.f with the key "error", and the result is sent
                // with "ad_failed_to_load"; the ?. skips sending when myFirebaseAnalytics is null.
                val bundle = U0_2.f("error", p0.message)
                AnalyticsUtils.myFirebaseAnalytics?.a(bundle, "ad_failed_to_load")
            }
            else->{
                // The ad and flag are cleared before the callback runs, so code it triggers sees
                // no splash ad.
                InterstitialAdManager.splashAd = null
                InterstitialAdManager.isSplashLoading = false
                (this.mCount as TimeoutBlock).invoke()

                // The failure event becomes "splash_inter_fail".
                val lowerCaseTitle = "SPLASH".lowercase(Locale.ROOT)
                p0.message.also { errorMessage ->
                    "${lowerCaseTitle}_inter_fail".let { event ->
                        try { (this.activity as MainActivity).trackEvent(event) } catch (_: Exception) {}
                    }
                    val bundle = U0_2.f("error", errorMessage)
                    AnalyticsUtils.myFirebaseAnalytics?.a(bundle, "ad_failed_to_load")
                }

            }
        }
    }
}
