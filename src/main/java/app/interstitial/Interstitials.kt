// The interstitial shown between a user's action and its result (placements such as "download_click",
// and "intro" on the language and onboarding screens), held in InterstitialHolder's generic slot.
package app.interstitial

import android.app.Activity
import app.ads2.HomeInterstitialLoadCallback
import app.ads2.InterstitialCallback
import app.ads2.InterstitialHolder
import app.config.AppConfig
import app.util.AdSettings
import app.util.MediaUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd

private fun adsAllowed(activity: Activity): Boolean =
    AdSettings.interstitialEnabled && !MediaUtils.hasPremiumAccess(activity) && MediaUtils.isNetworkAvailable(activity)

/** Starts loading the next interstitial (for [screenName]) unless one is held or loading. */
fun preloadInterstitialAd(activity: Activity, screenName: String = "home") {
    if (InterstitialHolder.genericAd != null || InterstitialHolder.isAdPending || !adsAllowed(activity)) return
    InterstitialHolder.isAdPending = true
    val adId = AppConfig.interstitialAdUnitId
    InterstitialAd.load(activity, adId, AdRequest.Builder().build(), HomeInterstitialLoadCallback({}, screenName, activity, adId))
}

/**
 * Shows the held interstitial for [placement] and runs [onDone] once it is closed; without one
 * (premium, offline, none loaded) [onDone] runs at once, and [preloadNext] starts the next load.
 * A shown ad leaves the slot at once; InterstitialCallback loads the next one on dismiss for
 * placements other than "intro" and "splash" (after those, the home screen's preload loads it).
 */
fun showInterstitialAd(activity: Activity, placement: String, preloadNext: Boolean, onDone: () -> Unit) {
    val ad = InterstitialHolder.genericAd
    if (ad == null || !adsAllowed(activity)) {
        onDone()
        if (preloadNext) preloadInterstitialAd(activity, placement)
        return
    }
    InterstitialHolder.genericAd = null
    ad.fullScreenContentCallback = InterstitialCallback(placement, activity, onDone, {}, onDone)
    ad.show(activity)
}
