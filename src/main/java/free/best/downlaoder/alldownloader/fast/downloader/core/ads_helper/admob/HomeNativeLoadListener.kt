/*
 * Reports home native ad events through PreLoadNativeAdManager.trackEvent, always passing null for
 * the activity, and logs load results under the pre_load_native_ad_log tag.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.ads_helper.admob

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import nativeads.PreLoadNativeAdManager

class HomeNativeLoadListener( ) :AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        // Click, impression and load events use a null_ prefix; only failure uses
        // home_native_fail.
        PreLoadNativeAdManager.trackEvent(null, "null_native_click")

    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        // Unlike the full-screen listener, a failure here leaves PreLoadNativeAdManager's
        // isLoading and nativeAd untouched.
        PreLoadNativeAdManager.trackEvent(null, "home_native_fail")
        Log.i("pre_load_native_ad_log", "onAdFailedToLoad: home ${error.message}")
    }

    override fun onAdImpression() {
        super.onAdImpression()
        PreLoadNativeAdManager.trackEvent(null, "null_native_impression")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("pre_load_native_ad_log", "onAdLoaded: null")
        PreLoadNativeAdManager.trackEvent(null, "null_native_loaded")
    }
}
