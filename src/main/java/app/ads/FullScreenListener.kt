/*
 * Reacts to the full-screen events of a shown ad. Modes 0 and 1 come from AppOpenManager, with the
 * LoadingDialog as target and the manager as listener. Showing dismisses the dialog and sets the
 * DeepLinkUtils.initialized flag, while a dismissal or failed show clears that flag and the cached
 * ad and returns the state to IDLE. Mode 2 comes from the mediation constructor and forwards open
 * and close events, with the adapter, to the MediationInterstitialListener.
 */
package app.ads

import app.state.AdState
import app.ui2.LoadingDialog
import app.util.AnalyticsUtils
import app.util.DeepLinkUtils
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import java.util.Calendar

class FullScreenListener : FullScreenContentCallback {


    /**
     * Both fields are typed Any because they hold different types per mode, and each callback
     * casts them by mode.
     */
    private val target: Any
    private val listener: Any
    private val mode: Int

    constructor(dialog: LoadingDialog, manager: AppOpenManager, mode: Int) {


        this.mode = mode
        this.target = dialog
        this.listener = manager
    }

    constructor(adView: AbstractAdViewAdapter, mediationInterstitialListener: MediationInterstitialListener) {
        mode = 2

        this.target = adView
        this.listener = mediationInterstitialListener

    }

    /**
     * Modes 0 and 1 take identical steps here; the dialog is not touched because showing already
     * dismissed it.
     */
    override fun onAdDismissedFullScreenContent() {
        if (this.mode != 0) {
            if (this.mode != 1) {
                (this.listener as MediationInterstitialListener).onAdClosed(this.target as AbstractAdViewAdapter)
                return
            }
            DeepLinkUtils.initialized = false
            (this.listener as AppOpenManager).clearAd()
            Calendar.getInstance().timeInMillis
            (this.listener as AppOpenManager).state = AdState.IDLE
            AnalyticsUtils.logEvent("app_open_ad_dismissed")
            return
        }
        DeepLinkUtils.initialized = false
        (this.listener as AppOpenManager).clearAd()
        Calendar.getInstance().timeInMillis
        (this.listener as AppOpenManager).state = AdState.IDLE
        AnalyticsUtils.logEvent("app_open_ad_dismissed")
    }

    /**
     * Clears the ad that failed to show, so the next start loads a new one.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        if (this.mode != 0) {
            if (this.mode != 1) {
                // Mode 2 leaves the error to the base class's handling.
                super.onAdFailedToShowFullScreenContent(adError)
                return
            }
            DeepLinkUtils.initialized = false
            (this.target as LoadingDialog).dismiss()
            AnalyticsUtils.logEvent("app_open_ad_failed_to_show")
            (this.listener as AppOpenManager).clearAd()
            (this.listener as AppOpenManager).state = AdState.IDLE
            return
        }
        DeepLinkUtils.initialized = false
        (this.target as LoadingDialog).dismiss()
        AnalyticsUtils.logEvent("app_open_ad_failed_to_show")
        (this.listener as AppOpenManager).clearAd()
        (this.listener as AppOpenManager).state = AdState.IDLE
    }

    override fun onAdShowedFullScreenContent() {

        if (this.mode != 0) {
            if (this.mode != 1) {
                (this.listener as MediationInterstitialListener).onAdOpened(this.target as AbstractAdViewAdapter)
                return
            }
            // The flag stays set while the ad covers the screen, so onStart does not start another
            // load until dismissal clears it.
            DeepLinkUtils.initialized = true
            (this.target as LoadingDialog).dismiss()
            AnalyticsUtils.logEvent("app_open_ad_impression")
            return
        }
        DeepLinkUtils.initialized = true
        (this.target as LoadingDialog).dismiss()
        AnalyticsUtils.logEvent("app_open_ad_impression")
    }
}
