package utils

import app.config.AppConfig

/**
 * State of the older onboarding and premium screens: whether the splash-like screens show, the
 * native-ad switches, the subscription (unpaid until billing reports one) and when the premium
 * screen was last shown from a notification.
 */
object AppState {
    /** The same flag as config.isSplash. */
    var isSplash: Boolean
        get() = config.isSplash
        set(value) { config.isSplash = value }
    @JvmField var nativeAdsEnabled: Boolean = true
    /** The same flag as config.isPremiumUser. */
    val isSubscribed: Boolean get() = config.isPremiumUser
    @JvmField var lastPremiumShownTime: Long = 0L

    /** The same switch as AppConfig.useMediation. */
    var useMediation: Boolean
        get() = AppConfig.useMediation
        set(value) { AppConfig.useMediation = value }
}
