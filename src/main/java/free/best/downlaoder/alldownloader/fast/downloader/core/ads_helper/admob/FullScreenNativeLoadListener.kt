/*
 * Listens for the full-screen native ad preload and reports its click, impression, load and
 * failure events through PreLoadNativeAdManager.trackEvent. On both load and failure it resets the
 * manager's shared isLoading flag.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.ads_helper.admob

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import nativeads.PreLoadNativeAdManager

class FullScreenNativeLoadListener(private val activity: Activity) :AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        PreLoadNativeAdManager.trackEvent(activity, "full_screen_native_click")

    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        PreLoadNativeAdManager.isLoading = false
        // A failed load also sets the manager's shared nativeAd to null, so the manager holds no
        // ad after a failure.
        PreLoadNativeAdManager.nativeAd = null
        PreLoadNativeAdManager.trackEvent(activity, "full_screen_native_fail")
        Log.i("pre_load_native_ad_log", "onAdFailedToLoad: full_screen ${error.message}")
    }

    override fun onAdImpression() {
        super.onAdImpression()
        PreLoadNativeAdManager.trackEvent(activity, "full_screen_native_impression")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // Only the flag is reset here; this listener does not store the loaded ad itself.
        PreLoadNativeAdManager.isLoading = false
        Log.i("pre_load_native_ad_log", "onAdLoaded: full_screen")
        PreLoadNativeAdManager.trackEvent(activity, "full_screen_native_loaded")
    }
}
