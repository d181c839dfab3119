package ads

import android.app.Activity
import app.interstitial.showInterstitialAd

/** First-run ad steps of the onboarding flow. */
object AdsManager {
    /** Whether the onboarding's native slot is enabled for this run (set when the intro opens). */
    @JvmStatic
    var onboardingNativeEnabled: Boolean = false

    @JvmStatic
    fun loadOnboardingNative(activity: Activity, enabled: Boolean) {
        onboardingNativeEnabled = enabled
    }

    /** Shows the intro interstitial when one is ready, then runs [onDone]. */
    @JvmStatic
    fun showAd(activity: Activity, onDone: () -> Unit) {
        showInterstitialAd(activity, "intro", false, onDone)
    }
}
