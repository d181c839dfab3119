package ads

import admob.AdmobNativeAds
import android.app.Activity
import android.widget.FrameLayout
import app.ads2.NativeAdHelper
import com.google.android.gms.ads.nativead.NativeAd
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * AdMob native ads of the older websites screen: the last loaded ad and showing it in a container
 * (both those of AdmobNativeAds). [onFailed] runs when no ad can be had, and the screen then hides its ad slot.
 */
object AdmobManager {
    var loadedAd: NativeAd?
        get() = AdmobNativeAds.nativeAd
        set(value) {
            AdmobNativeAds.nativeAd = value
        }

    fun loadAd(activity: Activity, adUnitId: String, placement: String, onFailed: () -> Unit) {
        NativeAdHelper.loadNativeAd(activity, adUnitId, placement, onAdFailed = onFailed) { ad -> loadedAd = ad }
    }

    fun showAd(placement: String, container: FrameLayout, onFailed: () -> Unit) {
        val ad = loadedAd ?: return onFailed()
        AdmobNativeAds.showInContainer(ad, container, R.layout.medium_ad_native)
    }
}
