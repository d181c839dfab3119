/*
 * Reacts to the full-screen events of one shown interstitial and keeps InterstitialAdManager and
 * AdState in step with them. The screenName passed in selects which manager slot is cleared and
 * which event names are tracked. The three lambdas supplied by the caller run last in their
 * handlers, after the shared state has been updated. The intended order is impression, then either
 * dismissal or a failure to show.
 */
package app.ads2

import android.app.Activity
import app.timing.AdTimingStore
import app.util.AdState
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.util.Calendar
import java.util.Locale

class InterstitialContentCallback(
    private val screenName: String,
    private val activity: Activity,
    private val onDismissed: () -> Unit,
    private val onImpression: () -> Unit,
    private val onFailedToShow: () -> Unit
) : FullScreenContentCallback() {
    override fun onAdClicked() {
        super.onAdClicked()
        val eventName = screenName.lowercase(Locale.ROOT) + "_inter_click"
        // The cast throws for any activity that is not MainActivity, and the empty catch then
        // skips tracking.
        try {
            activity as MainActivity
            MainActivity.trackEvent(eventName)
        } catch (e: Exception) {}
        screenName.lowercase(Locale.ROOT)
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        // The slot cleared follows screenName: splash and intro map to their own fields, and any
        // other name maps to generalAd. All three branches store the dismissal time in
        // AdTimingStore and AdState. Only the general branch also calls recordDismissal.
        if (screenName == "splash") {
            InterstitialAdManager.splashAd = null
            AdTimingStore.lastAdTime = Calendar.getInstance().timeInMillis
            AdState.count
            AdState.lastShownTime = Calendar.getInstance().timeInMillis
        } else if (screenName == "intro") {
            InterstitialAdManager.introAd = null
            AdTimingStore.lastAdTime = Calendar.getInstance().timeInMillis
            AdState.count
            AdState.lastShownTime = Calendar.getInstance().timeInMillis
        } else {
            InterstitialAdManager.generalAd = null
            AdTimingStore.lastAdTime = Calendar.getInstance().timeInMillis
            AdState.count
            AdState.lastShownTime = Calendar.getInstance().timeInMillis
            AdTimingStore.recordDismissal(activity, screenName)
        }
        // isShowing drops to false before onDismissed runs, so the next step sees no ad on screen.
        AdState.isShowing = false
        val eventName = screenName.lowercase(Locale.ROOT) + "_inter_dismiss"
        try {
            activity as MainActivity
            MainActivity.trackEvent(eventName)
        } catch (e: Exception) {}
        onDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        // A failed show clears the same slot as a dismissal but records no time and tracks no
        // event.
        if (screenName == "splash") {
            InterstitialAdManager.splashAd = null
        } else if (screenName == "intro") {
            InterstitialAdManager.introAd = null
        } else {
            InterstitialAdManager.generalAd = null
        }
        AdState.isShowing = false
        onFailedToShow()
        adError.message
    }

    override fun onAdImpression() {
        super.onAdImpression()
        // An impression marks an ad as on screen, and dismissal or failure resets the flag.
        AdState.isShowing = true
        val eventName = screenName.lowercase(Locale.ROOT) + "_inter_impression"
        try {
            activity as MainActivity
            MainActivity.trackEvent(eventName)
        } catch (e: Exception) {}
        onImpression()
    }
}
