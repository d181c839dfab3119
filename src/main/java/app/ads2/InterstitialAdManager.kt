/*
 * Process-wide holder for three interstitial slots (splash, intro and general) and the Boolean
 * flags that coordinate them. loadSplashAd starts at most one splash load at a time and reports
 * through two SwitchSupplier callbacks. showSplashAd shows the cached splash ad with callbacks
 * that lead on to navigation. AdLoadCallback and InterstitialContentCallback also read, fill and
 * clear these fields directly.
 */
package app.ads2

import app.coroutines.SwitchSupplier
import app.ads4.DismissHandler
import app.download.ActionInvoker
import app.state.LoadState
import app.ui3.SplashScreen
import app.util.AnalyticsUtils
import app.util.MediaUtils
import android.app.Activity
import com.applovin.impl.U0_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.Locale

object InterstitialAdManager {
    var isSplashLoading: Boolean = false
    var isInterstitialLoading: Boolean = false
    var isBusy: Boolean = false
    var isForeground: Boolean = false
    var splashAd: InterstitialAd? = null
    var introAd: InterstitialAd? = null
    var generalAd: InterstitialAd? = null

    /**
     * Ready requires both a cached ad and SplashScreen.pendingLoadState equal to LOADED; a cached
     * ad alone is not enough.
     */
    val isSplashAdReady: Boolean
        get() = splashAd != null && SplashScreen.pendingLoadState == LoadState.LOADED

    fun loadSplashAd(
        activity: Activity,
        adId: String,
        onAdLoaded: SwitchSupplier,
        onAdFailedToLoad: SwitchSupplier
    ) {
        // Guards run in order. Premium access or no network reports failure. An already cached ad
        // reports success at once. A load already in flight returns without calling either
        // callback.
        if (MediaUtils.hasPremiumAccess(activity) || !MediaUtils.isNetworkAvailable(activity)) {
            onAdFailedToLoad.invoke()
            return
        }
        if (splashAd != null) {
            onAdLoaded.invoke()
            return
        }
        if (isSplashLoading) {
            return
        }
        // The flag is set before the request, so a second call made during the load stops at the
        // guard above.
        isSplashLoading = true
        val screen = "splash".lowercase(Locale.ROOT)
        val placement = screen + "_inter"
        val bundle = U0_2.f("placement", placement)
        val analyticsUtils = AnalyticsUtils.analytics
        analyticsUtils?.a(bundle, "ad_impression_oppt")
        InterstitialAd.load(activity, adId, AdRequest.Builder().build(), InterstitialLoadCallback(onAdFailedToLoad, activity, onAdLoaded))
    }

    fun showSplashAd(activity: Activity, onNavigate: () -> Unit) {
        // Mode 0 opens the preference file privately, and a missing key counts as a first session.
        val sharedPreferences = activity.getSharedPreferences("vidmyVideoDownloaderPreference", 0)
        val isFirstSession = sharedPreferences.getBoolean("isFirstSession", true)
        // When the ad is not ready, nothing is shown and onNavigate is not called here.
        if (isSplashAdReady) {
            val interstitialAd = splashAd!!
            val onDismissed = DismissHandler(activity, isFirstSession)
            val onFailedToShow = ActivityNavigator(onNavigate, isFirstSession, activity)
            val onImpression = ActionInvoker(20, onNavigate)
            interstitialAd.setFullScreenContentCallback(InterstitialContentCallback("splash", activity, onDismissed, onImpression, onFailedToShow))
            interstitialAd.show(activity)
        }
    }
}
