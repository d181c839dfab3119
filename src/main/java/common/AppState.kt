package common

/**
 * State of the older XML screens' settings: purchase flags (unpaid until billing reports a
 * purchase), the language-click flag and the link last read from the clipboard.
 */
object AppState {
    /** Ads are removed with premium (config.isPremiumUser). */
    val isAdsRemoved: Boolean get() = config.isPremiumUser
    @JvmField var isBillingAvailable: Boolean = false
    /** The same flag as config.isPremiumUser. */
    val isPremiumUser: Boolean get() = config.isPremiumUser
    @JvmField var isLangClicked: Boolean = false
    @JvmField var copiedUrl: String = ""
}
