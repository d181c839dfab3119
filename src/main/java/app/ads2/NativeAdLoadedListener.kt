package app.ads2

import android.app.Activity
import android.util.Log
import app.dispatch.PaidEventDispatcher
import com.google.android.gms.ads.nativead.NativeAd

/**
 * CallbackAdapter's native-ad case (the rest of that class is SDK and player glue that stays out of
 * the build): hands a loaded ad for [screenName] to the waiting callbacks.
 */
class NativeAdLoadedListener(
    private val screenName: String,
    private val activity: Activity,
    private val nativeAdId: String,
    private val callbacks: CallbackHolder
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        Log.d("native_ad_log", "NativeAd loaded successfully for $screenName")

        // The paid-event listener is attached before the ad is handed to the caller.
        nativeAd.setOnPaidEventListener(PaidEventDispatcher(nativeAdId, 0, activity))

        // The screen is removed before the callback, so it no longer counts as loading when the
        // caller gets the ad.
        NativeAdHelper.loadingAds.remove(screenName)
        callbacks.callback.invoke(nativeAd)
    }
}
