package app.util

import app.config.AppConfig

/** Ad switches of the home and content screens (remote-config values; these are their defaults). */
object AdSettings {
    @JvmField var interstitialEnabled: Boolean = AppConfig.showInterstitials
    @JvmField var lastInterstitialTime: Long = 0L
    /** A banner (true) or a native ad (false) under the home screen's platform grid. */
    @JvmField var useBannerAd: Boolean = false
    @JvmField var bannerAdUnitId: String = AppConfig.bannerAdUnitId
    /** Cleared whenever the home screen shows. */
    @JvmField var pendingFlag: Boolean = false
}
