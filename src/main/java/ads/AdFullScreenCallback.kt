package ads

import adstate.AppOpenLoadState
import android.util.Log
import app.config.AnalyticsLogger
import app.config.DeepLinkUtils
import app.feedback.ui.AdDialog
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import java.util.Calendar

/**
 * Full-screen content callback for App Open ads, and for interstitials shown through a
 * mediation adapter.
 *
 * @property kind 0 and 1 handle App Open ads; any other value forwards to the mediation listener.
 * @property source The [AdDialog] overlay, or the [AbstractAdViewAdapter] for mediation.
 * @property target The [AppOpenAdManager], or the [MediationInterstitialListener] for mediation.
 */
class AdFullScreenCallback private constructor(
    val kind: Int,
    val source: Any,
    val target: Any
) : FullScreenContentCallback() {

    /**
     * Mediation always uses kind 2, so every callback takes the forwarding branch.
     */
    constructor(adapter: AbstractAdViewAdapter, listener: MediationInterstitialListener) : this(2, adapter, listener)

    /**
     * @param adDialog Dialog representing the overlay shown while the ad is displayed.
     * @param manager Manager responsible for tracking ad lifecycle state.
     */
    constructor(adDialog: AdDialog, manager: AppOpenAdManager, kind: Int) : this(kind, adDialog, manager)

    /**
     * Called when the ad fails to show because of an error.
     *
     * @param p0 Error information from AdMob describing the failure.
     */
    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
        // The casts depend on kind: kinds 0 and 1 need an AdDialog source and an AppOpenAdManager
        // target, or they throw ClassCastException.
        when (kind) {
            0, 1 -> {
                DeepLinkUtils.latestSessionId = false
                (source as AdDialog).dismiss()
                val manager = target as AppOpenAdManager
                Log.d(manager.logTag, "app open ad failed_to_show")
                AnalyticsLogger.logEvent("app_open_ad_failed_to_show")
                // The cached ad is cleared here, so the next foreground loads a fresh one.
                manager.appOpenAd = null
                manager.loadState = AppOpenLoadState.IDLE
            }
            else -> super.onAdFailedToShowFullScreenContent(p0)
        }
    }

    /**
     * Called when the ad is dismissed from full-screen content.
     *
     * Clears the cached ad and records analytics when the ad closes.
     */
    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0, 1 -> {
                DeepLinkUtils.latestSessionId = false
                val manager = target as AppOpenAdManager
                // Clearing the ad makes the next foreground load a fresh one.
                manager.appOpenAd = null
                Calendar.getInstance().timeInMillis
                // IDLE lets a later call load again, since only LOADING blocks it.
                manager.loadState = AppOpenLoadState.IDLE
                Log.d(manager.logTag, "app open ad dismissed")
                AnalyticsLogger.logEvent("app_open_ad_dismissed")
            }
            else -> (target as MediationInterstitialListener).onAdClosed(source as AbstractAdViewAdapter)
        }
    }

    /**
     * Called when the ad is successfully displayed full screen.
     *
     * Updates in-memory state and analytics so we do not double-show.
     */
    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0, 1 -> {
                // Stays true while the ad is on screen; showAppOpenOnDemand returns early while it
                // is set, so an ON_START during the ad never shows a second one.
                DeepLinkUtils.latestSessionId = true
                (source as AdDialog).dismiss()
                Log.d((target as AppOpenAdManager).logTag, "app open ad impression")
                AnalyticsLogger.logEvent("app_open_ad_impression")
            }
            else -> (target as MediationInterstitialListener).onAdOpened(source as AbstractAdViewAdapter)
        }
    }
}
