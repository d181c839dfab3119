/*
 * Receives the outcome of an interstitial load made for a named screen, records it in
 * InterstitialHolder and reports it through onFinished. On failure it clears genericAd and
 * isAdPending, resets AppConfig.syncInProgress and calls onFinished(false) at once. It then logs
 * to logcat, a MainActivity Firebase breadcrumb and analytics. On success it stores the ad, clears
 * isAdPending and attaches tracking before any logging, and calls onFinished(true) last, so the
 * caller finds the ad already held.
 */
package app.ads2

import android.app.Activity
import android.util.Log
import app.config.AnalyticsLogger
import app.config.AppConfig
import app.tracking.trackWithAdmob
import androidx.core.os.bundleOf
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.util.Locale

class HomeInterstitialLoadCallback(
    private val onFinished: (Boolean) -> Unit,
    private val screenName: String,
    private val activity: Activity,
    private val adId: String
) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        InterstitialHolder.genericAd = null
        AppConfig.syncInProgress = false
        InterstitialHolder.isAdPending = false
        onFinished(false)
        // Locale.ROOT keeps the lowercase form independent of the device language, so a screen
        // name "Home" gives the breadcrumb "home_inter_fail".
        val screenLower = screenName.lowercase(Locale.ROOT)
        Log.e(
            "interstitial_ad_log",
            "Interstitial ad failed to load: screen: $screenLower error: ${adError.message}"
        )
        // Safe call to add failure Firebase log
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

    override fun onAdLoaded(ad: InterstitialAd) {
        InterstitialHolder.genericAd = ad
        InterstitialHolder.isAdPending = false
        ad.trackWithAdmob(activity, screenName)
        Log.i("interstitial_ad_log", "Interstitial Ad successfully loaded with ID: $adId")
        val screenLower = screenName.lowercase(Locale.ROOT)
        // Safe call to add success Firebase log
        try {
            (activity as? MainActivity)?.addCustomFirebaseLog("${screenLower}_inter_loaded")
        } catch (e: Exception) {
        }
        AnalyticsLogger.logAdLoaded()
        onFinished(true)
    }
}
