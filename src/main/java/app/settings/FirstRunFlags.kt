package app.settings

import app.config.AppConfig

/** Remote-config values read by the first-run screens (language, intro, paywall); these are their defaults until a config sets them. */
object FirstRunFlags {
    /** Picks the native ad (true) or the banner (false) under the language list. */
    @JvmStatic var isPremiumValue: Boolean = false
    @JvmStatic var nativeAdId: String = AppConfig.nativeAdUnitId
    /** Whether the intro pager gets a native ad page. */
    @JvmStatic var onboardingNativeFirst: Boolean = false
    @JvmStatic var onboardingNativeSecond: Boolean = false
    /** Whether the intro pages follow the language screen on the first run. */
    @JvmStatic var isOnBoardingShown: Boolean = true
    /** The paywall's tablet variant (trial price text, "Try Now"). */
    @JvmStatic var isTablet: Boolean = false
}
