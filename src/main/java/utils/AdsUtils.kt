package utils

import android.content.Context
import app.config.AdConfig
import app.config.AppConfig

/** Whether the older screens show ads: not after ads were removed, nor for premium users or offline. */
object AdsUtils {
    /** Ads are removed with premium (config.isPremiumUser). */
    val adsRemoved: Boolean get() = config.isPremiumUser

    @JvmStatic
    fun canLoadAds(context: Context): Boolean =
        AppConfig.showNativeAds && !AdConfig.isPremium(context) && AdConfig.isNetworkAvailable(context)
}
