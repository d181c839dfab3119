package app.premium

import android.app.Activity
import app.config.AppConfig
import app.util.MediaUtils

/** Gate of the native ad slots in the download sheets. */
object AdConditions {
    /** A premium user (stored flag or a purchase) sees no ads. */
    @JvmStatic
    fun isAdFree(activity: Activity): Boolean = MediaUtils.hasPremiumAccess(activity)

    /** Native ads are switched on remotely and need a network. */
    @JvmStatic
    fun canShowAds(activity: Activity): Boolean = AppConfig.showNativeAds && MediaUtils.isNetworkAvailable(activity)
}
