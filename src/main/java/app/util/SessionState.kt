package app.util

import app.config.AppConfig

/**
 * The app-open ad's view of the session and its ad unit. [isLoadingAd] is the flag that
 * InterstitialCallback holds true while an interstitial covers the screen (AppConfig.syncInProgress,
 * which ads/AppOpenAdManager, the other copy of app/ads/AppOpenManager, checks at the same place);
 * [isShowingAd] stands where that copy checks its splash flag.
 */
object SessionState {
    var sessionCount: Int = 0

    var isShowingAd: Boolean
        get() = AdState.isShowing
        set(value) { AdState.isShowing = value }

    var isLoadingAd: Boolean by AppConfig::syncInProgress

    val adUnitId: String
        get() = AdState.appOpenId
}
