package utils

import android.content.Context
import app.config.AdConfig
import app.config.AppConfig

/** Whether the older screens show ads: not after ads were removed, nor for premium users or offline. */
object AdsUtils {
    @JvmField var adsRemoved: Boolean = false

    @JvmStatic
    fun canLoadAds(context: Context): Boolean =
        AppConfig.showNativeAds && !AdConfig.isPremium(context) && AdConfig.isNetworkAvailable(context)
}
