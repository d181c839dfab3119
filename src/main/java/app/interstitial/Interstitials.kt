package app.interstitial

import android.app.Activity
import app.config.AppConfig
import app.util.AdSettings
import app.util.MediaUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** The interstitial shown between a user's action and its result (placements such as "download_click"). */
private var loadedAd: InterstitialAd? = null
private var loading = false

private fun adsAllowed(activity: Activity): Boolean =
    AdSettings.interstitialEnabled && !MediaUtils.hasPremiumAccess(activity) && MediaUtils.isNetworkAvailable(activity)

/** Starts loading the next interstitial unless one is held or loading. */
fun preloadInterstitialAd(activity: Activity) {
    if (loadedAd != null || loading || !adsAllowed(activity)) return
    loading = true
    InterstitialAd.load(activity, AppConfig.interstitialAdUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: InterstitialAd) {
            loading = false
            loadedAd = ad
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            loading = false
        }
    })
}

/**
 * Shows the held interstitial for [placement] and runs [onDone] once it is closed; without one
 * (premium, offline, none loaded) [onDone] runs at once. When [preloadNext] is set the next one
 * starts loading.
 */
fun showInterstitialAd(activity: Activity, placement: String, preloadNext: Boolean, onDone: () -> Unit) {
    val ad = loadedAd
    if (ad == null || !adsAllowed(activity)) {
        onDone()
        if (preloadNext) preloadInterstitialAd(activity)
        return
    }
    loadedAd = null
    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            AdSettings.lastInterstitialTime = System.currentTimeMillis()
            onDone()
            if (preloadNext) preloadInterstitialAd(activity)
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            onDone()
        }
    }
    ad.show(activity)
}
