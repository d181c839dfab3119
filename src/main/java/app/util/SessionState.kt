package app.util

/** The app-open ad's view of the session: the interstitial flags it must not cross, and its ad unit. */
object SessionState {
    var sessionCount: Int = 0

    var isShowingAd: Boolean
        get() = AdState.isShowing
        set(value) { AdState.isShowing = value }

    var isLoadingAd: Boolean
        get() = AdState.isLoading
        set(value) { AdState.isLoading = value }

    val adUnitId: String
        get() = AdState.appOpenId
}
