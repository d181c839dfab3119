package applovin

import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView

/**
 * Load listener of an AppLovin native ad of screen slot [slot] (1: the download sheet): keeps the
 * loaded ad and its view in ApplovinNativeAds, ends the load, and runs [onLoaded].
 */
class NativeAdLoadListener(private val slot: Int, private val onLoaded: () -> Unit) : MaxNativeAdListener() {
    override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
        ApplovinNativeAds.isLoading = false
        ApplovinNativeAds.nativeAd = ad
        ApplovinNativeAds.nativeAdView = view
        onLoaded()
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        ApplovinNativeAds.isLoading = false
        Log.i("applovin_native_ad_logs", "slot $slot: native ad $adUnitId failed: ${error.message}")
    }
}
