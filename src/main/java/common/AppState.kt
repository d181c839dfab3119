package common

/**
 * State of the older XML screens' settings: purchase flags (unpaid until billing reports a
 * purchase), the language-click flag and the link last read from the clipboard.
 */
object AppState {
    @JvmField var isAdsRemoved: Boolean = false
    @JvmField var isBillingAvailable: Boolean = false
    /** The same flag as config.isPremiumUser. */
    var isPremiumUser: Boolean
        get() = config.isPremiumUser
        set(value) { config.isPremiumUser = value }
    @JvmField var isLangClicked: Boolean = false
    @JvmField var copiedUrl: String = ""
}
