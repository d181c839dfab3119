/*
 * Holds the loaded interstitial for each screen slot and shows the splash ad once it is ready.
 * showSplashAd attaches an InterstitialCallback for "splash", which nulls splashAd on dismissal or
 * failure. Its lambdas also clear the first-session preference after the ad is dismissed or fails
 * to show.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.core.content.edit
import app.model.LoadState
import app.ui2.adLoadStatus
import com.google.android.gms.ads.interstitial.InterstitialAd

object InterstitialHolder {

    var introAd: InterstitialAd? = null
    var splashAd: InterstitialAd? = null
    var genericAd: InterstitialAd? = null

    var isAdReady: Boolean = false
    var isAdPending: Boolean = false
    var isAdShown: Boolean = false
    var isAdDisabled: Boolean = false

    fun isSplashAdReady(): Boolean {
        // The stored ad and the global adLoadStatus must agree; an ad kept while the status is
        // anything but LOADED counts as not ready.
        val ready = splashAd != null && adLoadStatus == LoadState.LOADED
        return ready
    }

    fun showSplashAd(activity: Activity, onNavigate: () -> Unit) {

        val preferences = activity.getSharedPreferences(
            "vidmyVideoDownloaderPreference", Context.MODE_PRIVATE
        )

        // Read once before showing; the callbacks use this captured value, so they write false
        // only if the flag was true at show time.
        val isFirstSession = preferences.getBoolean("isFirstSession", true)

        // When the ad is not ready nothing is shown and onNavigate is not called here, which
        // leaves navigation to the caller.
        if (isSplashAdReady()) {
            // isSplashAdReady has just confirmed splashAd is non-null.
            val ad = splashAd!!
            ad.fullScreenContentCallback = InterstitialCallback(
                screenName = "splash",
                activity = activity,
                onDismissed = {
                    Log.d("ad_debug", "onAdDismissed: Splash ad dismissed")
                    if (isFirstSession) {
                        activity.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)
                            .edit { putBoolean("isFirstSession", false) }
                    }
                },
                onFailedToShow = {
                    if (isFirstSession) {
                        activity.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)
                            .edit { putBoolean("isFirstSession", false) }
                    }
                    onNavigate()
                    Log.d("ad_debug", "onFailedToShow: Navigating")
                },
                onImpression = {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        Log.d("ad_debug", "Setting anime_bg route (SDK ≥ VANILLA_ICE_CREAM)")
                        onNavigate()
                    } else {
                        Log.d("ad_debug", "anime_bg route already set by default (SDK < VANILLA_ICE_CREAM)")
                    }
                }
            )

            ad.show(activity)
        }
    }
}
