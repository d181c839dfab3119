/*
 * Handles interstitial load results for two flows chosen by mode: 0 is the intro ad, and any other
 * value is the splash ad. The untyped arguments are cast per mode. Intro treats callback as a
 * (Boolean) -> Unit and extra as the ad unit id String. Splash treats callback as the failure
 * action and extra as the success action, both () -> Unit. Each branch records the ad or its
 * absence in InterstitialHolder, runs the matching callback, and logs to logcat, a MainActivity
 * Firebase breadcrumb and analytics.
 */
package app.ads2

import android.app.Activity
import android.util.Log
import androidx.core.os.bundleOf
import app.config.AnalyticsLogger
import app.config.AppConfig
import app.tracking.trackWithAdmob
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.util.Locale

class IntroSplashInterstitialCallback(
    private val callback: Any,
    private val activity: Activity,
    private val extra: Any,
    private val mode: Int // 0: intro interstitial, otherwise splash interstitial
) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (mode) {
            0 -> {
                InterstitialHolder.introAd = null
                // Intro failure clears introAd and resets these flags before telling the caller
                // false. The splash branch leaves AppConfig.syncInProgress unchanged.
                AppConfig.syncInProgress = false
                InterstitialHolder.isAdShown = false
                (callback as (Boolean) -> Unit)(false)
                // Uses the same "<screen>_inter_fail" naming as the home callback, giving
                // "intro_inter_fail".
                val screenLower = "intro".lowercase(Locale.ROOT)
                Log.e(
                    "interstitial_ad_log",
                    "Interstitial ad failed to load: screen: $screenLower error: ${adError.message}"
                )
                try {
                    (activity as? MainActivity)?.addCustomFirebaseLog("${screenLower}_inter_fail")
                } catch (e: Exception) {
                }
                val bundle = bundleOf("error" to adError.message)
                // Only logged once analytics has been initialized
                val analytics = try {
                    AnalyticsLogger.myFirebaseAnalytics
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                analytics?.logEvent("ad_failed_to_load", bundle)
            }
            else -> {
                // Splash failure clears the slot and isAdDisabled, then runs the caller's failure
                // action before any logging.
                InterstitialHolder.splashAd = null
                InterstitialHolder.isAdDisabled = false
                (callback as () -> Unit)()
                val screenLower = "splash".lowercase(Locale.ROOT)
                // This is logged at info level, unlike the intro and home failures, which use
                // Log.e.
                Log.i(
                    "interstitial_ad_log",
                    "loadSplashInterstitial: Interstitial ad failed to load: screen: $screenLower error: ${adError.message}"
                )
                try {
                    (activity as? MainActivity)?.addCustomFirebaseLog("${screenLower}_inter_fail")
                } catch (e: Exception) {
                }
                val bundle = bundleOf("error" to adError.message)
                // Only logged once analytics has been initialized
                val analytics = try {
                    AnalyticsLogger.myFirebaseAnalytics
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                analytics?.logEvent("ad_failed_to_load", bundle)
            }
        }
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        when (mode) {
            0 -> {
                // An intro ad that arrives when no generic ad is ready, held or loading takes the
                // generic slot instead. For example, isAdReady false, genericAd null and
                // isAdPending false store the ad in genericAd and leave introAd as it was. If any
                // of those is set, the ad goes to introAd.
                InterstitialHolder.isAdShown = false
                // Move to inner ad if needed
                if (!InterstitialHolder.isAdReady && InterstitialHolder.genericAd == null && !InterstitialHolder.isAdPending) {
                    InterstitialHolder.genericAd = ad
                    Log.d(
                        "interstitial_ad_log",
                        "Intro interstitial arrived after onboarding, moved to inner"
                    )
                } else {
                    InterstitialHolder.introAd = ad
                }
                ad.trackWithAdmob(activity, "intro")
                // extra is read as the ad unit id String only here, in intro mode.
                Log.i(
                    "interstitial_ad_log",
                    "Interstitial Ad successfully loaded with ID: ${extra as String}"
                )
                val screenLower = "intro".lowercase(Locale.ROOT)
                try {
                    (activity as? MainActivity)?.addCustomFirebaseLog("${screenLower}_inter_loaded")
                } catch (e: Exception) {
                }
                AnalyticsLogger.logAdLoaded()
                (callback as (Boolean) -> Unit)(true)
            }
            else -> {
                // Splash success clears isAdDisabled before storing the ad. The caller is told
                // through extra, not callback, as the last step.
                InterstitialHolder.isAdDisabled = false
                // Splash-specific logic
                Log.i("interstitial_ad_log", "loadSplashInterstitial: Interstitial Ad loaded")
                InterstitialHolder.splashAd = ad
                ad.trackWithAdmob(activity, "splash")
                val screenLower = "splash".lowercase(Locale.ROOT)
                try {
                    (activity as? MainActivity)?.addCustomFirebaseLog("${screenLower}_inter_loaded")
                } catch (e: Exception) {
                }
                AnalyticsLogger.logAdLoaded()
                (extra as () -> Unit)()
            }
        }
    }
}
