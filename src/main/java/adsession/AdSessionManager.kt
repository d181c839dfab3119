package adsession

import android.app.Activity
import app.interstitial.showInterstitialAd

/** Interstitial slots between screens. */
interface AdSessionManager {
    companion object {
        /** Shows an interstitial when one is ready, then runs [onDone]. */
        @JvmStatic
        fun showInterstitial(activity: Activity, onDone: () -> Unit) {
            showInterstitialAd(activity, "intro", true, onDone)
        }
    }
}
