package ads

import admob.InterstitialAds
import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** The older splash's interstitial: the one loaded for it, when it loaded, and showing it. */
object InterstitialAdManager {
    @JvmField var interstitialAd: InterstitialAd? = null
    @JvmField var lastLoadTime: Long = 0L

    /** Loads the splash interstitial into [interstitialAd]. */
    @JvmStatic
    fun load(activity: Activity, adId: String) {
        InterstitialAd.load(activity, adId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                lastLoadTime = System.currentTimeMillis()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                interstitialAd = null
            }
        })
    }

    /**
     * Shows the loaded interstitial and runs [onDone] once it closes; without one, the program's
     * interstitial for [placement] (which runs [onDone] at once when it holds none either).
     */
    @JvmStatic
    fun show(activity: Activity, adId: String, placement: String, onDone: () -> Unit, preloadNext: Boolean) {
        val ad = interstitialAd ?: return InterstitialAds.showAd(activity, adId, placement, onDone, preloadNext)
        interstitialAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = onDone()
            override fun onAdFailedToShowFullScreenContent(error: AdError) = onDone()
        }
        ad.show(activity)
    }
}
