/*
 * Holds process-wide ad and feature settings as mutable fields, exposed with @JvmField so Java
 * code reads and writes them as plain static fields. Every ad unit field starts from an AppConfig
 * id, while the flags, counters and thresholds start off or at zero. In this document,
 * SessionState reads and writes isShowing as its isShowingAd and reads appOpenId as its adUnitId.
 * startWeeklyPurchase reads isFreeTrialEnabled to choose the trial offer.
 */
package app.util

import app.config.AppConfig

/**
 * Process-wide ad and feature settings. The launcher copies the Remote Config values into the
 * fields below (data/remote/RemoteConfig); until then each field keeps its default.
 */
object AdState {
    // Native ad unit of each screen slot.
    @JvmField var MAIN: String = AppConfig.nativeAdUnitId
    /**
     * Only SECONDARY and TERTIARY default to their own AppConfig ids; every other slot starts on
     * the main native unit.
     */
    @JvmField var SECONDARY: String = AppConfig.secondaryAdUnitId
    @JvmField var TERTIARY: String = AppConfig.tertiaryAdUnitId
    @JvmField var TOP: String = AppConfig.nativeAdUnitId
    @JvmField var BOTTOM: String = AppConfig.nativeAdUnitId
    @JvmField var SCREEN: String = AppConfig.nativeAdUnitId
    @JvmField var DETAIL: String = AppConfig.nativeAdUnitId
    @JvmField var NATIVE: String = AppConfig.nativeAdUnitId
    @JvmField var EXIT: String = AppConfig.nativeAdUnitId
    @JvmField var FULL_SCREEN: String = AppConfig.nativeAdUnitId
    @JvmField var SPLASH: String = AppConfig.nativeAdUnitId

    // Interstitial state.
    @JvmField var isLoading: Boolean = false
    /**
     * Read and written through SessionState.isShowingAd.
     */
    @JvmField var isShowing: Boolean = false
    @JvmField var count: Int = 0
    @JvmField var lastShownTime: Long = 0L
    @JvmField var wasBackgrounded: Boolean = false
    @JvmField var flowId: Int = 0
    @JvmField var currentFlowId: Int = 0
    @JvmField var adsEnabled: Boolean = AppConfig.adsEnabled
    @JvmField var timingEnabled: Boolean = true
    @JvmField var fullScreenEnabled: Boolean = true
    /**
     * ARGB hex colour: alpha 0x80 (128 of 255, about half) over black.
     */
    @JvmField var overlayColor: String = "#80000000"

    // Remote Config values.
    @JvmField var interstitialAdTime: Int = 0
    @JvmField var splashNativeCtaColor: String = AppConfig.accentColor
    @JvmField var showIntroInterstitial: Boolean = false
    @JvmField var showIntroNative: Boolean = false
    @JvmField var useDailymotionOldPlayer: Boolean = false
    @JvmField var adultContentFilter: String = ""
    @JvmField var isSplashNative: Int = 0
    @JvmField var currencyThreshold: Double = 0.0
    @JvmField var adCountThreshold: Int = 0
    @JvmField var currencyRates: Any? = null
    @JvmField var obHomeBannerOn: Boolean = false
    @JvmField var websiteBannerOn: Boolean = false
    @JvmField var websiteNativeOn: Boolean = false
    @JvmField var canShowIntroNewScreen: Boolean = false
    @JvmField var canShowPremiumNewScreen: Boolean = false
    /**
     * Read by startWeeklyPurchase: true asks first for the "3day-trial" offer of the weekly plan,
     * falling back to the plain plan when that offer is missing.
     */
    @JvmField var isFreeTrialEnabled: Boolean = false
    @JvmField var splashFlow: Int = 0
    /**
     * The three interstitial slots share one default unit until the values are copied in.
     */
    @JvmField var splashInterId: String = AppConfig.interstitialAdUnitId
    @JvmField var continueInterId: String = AppConfig.interstitialAdUnitId
    @JvmField var mmInterId: String = AppConfig.interstitialAdUnitId
    @JvmField var splashNativeId: String = AppConfig.nativeAdUnitId
    @JvmField var fullScreenNativeId: String = AppConfig.nativeAdUnitId
    @JvmField var mmNativeId: String = AppConfig.nativeAdUnitId
    @JvmField var obHomeNativeId: String = AppConfig.nativeAdUnitId
    /**
     * Read by SessionState.adUnitId.
     */
    @JvmField var appOpenId: String = AppConfig.appOpenAdUnitId
    @JvmField var obHomeBannerId: String = AppConfig.bannerAdUnitId
    @JvmField var bannerId: String = AppConfig.bannerAdUnitId
    @JvmField var fcmAutoPlay: Boolean = false

    /** Notification topic per country code (JSON), used until Remote Config gives its own map. */
    @JvmField val defaultNotifTopicMap: String = AppConfig.countryNotificationMap
    /**
     * Same AppConfig value as defaultNotifTopicMap. Both are val, so they keep it after Remote
     * Config values are copied in.
     */
    @JvmField val defaultTopicsJson: String = AppConfig.countryNotificationMap
}
