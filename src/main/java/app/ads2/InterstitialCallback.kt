/*
 * Reacts to a full-screen interstitial's lifecycle for a named screen. It clears the matching
 * InterstitialHolder slot once the ad is dismissed or fails to show, and keeps
 * AppConfig.syncInProgress true from impression until dismissal or failure. It also logs analytics
 * events, then runs the caller's lambda.
 */
package app.ads2

import android.app.Activity
import android.util.Log
import app.config.AppConfig
import app.interstitial.preloadInterstitialAd
import app.util.AdSettings
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.util.Calendar

class InterstitialCallback(
    val screenName: String,
    val activity: Activity,
    val onDismissed: () -> Unit,
    val onImpression: () -> Unit,
    val onFailedToShow: () -> Unit
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()

        // The screen name picks the holder slot: "splash" and "intro" have their own, while any
        // other name shares genericAd.
        when (screenName) {
            "splash" -> {
                InterstitialHolder.splashAd = null
                AdSettings.lastInterstitialTime = Calendar.getInstance().timeInMillis
                AppConfig.lastSyncTime = Calendar.getInstance().timeInMillis
            }

            "intro" -> {
                InterstitialHolder.introAd = null
                AdSettings.lastInterstitialTime = Calendar.getInstance().timeInMillis
                AppConfig.lastSyncTime = Calendar.getInstance().timeInMillis
            }

            else -> {
                InterstitialHolder.genericAd = null
                AdSettings.lastInterstitialTime = Calendar.getInstance().timeInMillis
                AppConfig.lastSyncTime = Calendar.getInstance().timeInMillis
                // Only screens other than "splash" and "intro" load the next ad, for this screen.
                preloadInterstitialAd(activity, screenName)
            }
        }

        AppConfig.syncInProgress = false
        // Events are only logged when the ad is shown from MainActivity
        try {
            (activity as MainActivity).logEvent("${screenName.lowercase()}_inter_dismiss")
        } catch (e: Exception) {
        }
        // onDismissed runs after the slot is cleared and, for other screens, the preload
        // requested, so the caller already sees the old ad gone.
        onDismissed.invoke()

        Log.i("interstitial_ad_log", "onAdDismissedFullScreenContent: Interstitial Ad is Dismissed")
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)

        // A failed show clears the slot but leaves both timestamps unchanged and requests no
        // preload.
        when (screenName) {
            "splash" -> InterstitialHolder.splashAd = null
            "intro" -> InterstitialHolder.introAd = null
            else -> InterstitialHolder.genericAd = null
        }

        AppConfig.syncInProgress = false
        onFailedToShow.invoke()
        Log.i("interstitial_ad_log", "onAdFailedToShowFullScreenContent: Interstitial Ad failed to show with error: ${adError.message}")
    }

    override fun onAdImpression() {
        super.onAdImpression()
        // Within this class the flag is set here and reset on dismissal or failure, so it marks
        // the span the ad is on screen.
        AppConfig.syncInProgress = true
        try {
            (activity as MainActivity).logEvent("${screenName.lowercase()}_inter_impression")
        } catch (e: Exception) {
        }
        Log.i("interstitial_ad_log", "onAdImpression: Interstitial AD Impression received")
        // onImpression runs only after the flag is set and the event logged.
        onImpression.invoke()
    }

    override fun onAdClicked() {
        super.onAdClicked()
        try {
            (activity as MainActivity).logEvent("${screenName.lowercase()}_inter_click")
        } catch (e: Exception) {
        }
        Log.i("interstitial_ad_log", "onAdClicked: ${screenName.lowercase()} interstitial Ad clicked")
    }
}
