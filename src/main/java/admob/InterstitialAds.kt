package admob

import android.app.Activity
import app.interstitial.showInterstitialAd

/**
 * The older screens' interstitial helper: shows the held interstitial for a placement through the
 * program's own interstitial helper (its unit id is AppConfig.interstitialAdUnitId) and runs
 * onDone once it closes, or at once when none is held.
 */
object InterstitialAds {
    @JvmStatic
    fun showAd(activity: Activity, adId: String, placement: String, onDone: () -> Unit, preloadNext: Boolean) {
        showInterstitialAd(activity, placement, preloadNext, onDone)
    }
}
