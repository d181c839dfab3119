package state

/**
 * Start-up state of the older splash: the launch mode a shortcut asked for (1, 2: straight on),
 * the ad switches, and whether the splash or a full-screen ad is showing.
 */
object AppState {
    @JvmField var launchMode: Int = 0
    @JvmField var adsDisabled: Boolean = false
    @JvmField var splashAdEnabled: Boolean = true
    @JvmField var useBackupAds: Boolean = false
    @JvmField var openAdShown: Boolean = false
    /** The same flag as config.isSplash. */
    var isSplash: Boolean
        get() = config.isSplash
        set(value) { config.isSplash = value }
    @JvmField var isAdShowing: Boolean = false
    @JvmField var lastAdTime: Long = 0L

    /** Whether a returning user sees the language screen first (else the second language screen). */
    @JvmField var showLanguageScreen: Boolean = false
}
