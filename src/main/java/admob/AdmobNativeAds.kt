package admob

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads2.NativeAdHelper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * The older screens' AdMob native ads: the last loaded ad, a hook for the next one that loads, and
 * showing an ad in a screen's container.
 */
object AdmobNativeAds {
    /** The last native ad that loaded, shown by the next screen that wants one. */
    var nativeAd: NativeAd? = null

    /** Runs when a requested native ad has loaded. */
    var onNativeAdLoaded: ((NativeAd) -> Unit)? = null

    /** Loads a native ad for [screenName] (through the program's NativeAdHelper). */
    @JvmStatic
    fun loadNativeAd(activity: Activity, adUnitId: String, screenName: String) {
        NativeAdHelper.loadNativeAd(activity, adUnitId, screenName, onAdFailed = {}) { ad ->
            nativeAd = ad
            onNativeAdLoaded?.invoke(ad)
        }
    }

    /** Shows [ad] in [adContainer] and makes [parentContainer] visible. */
    @JvmStatic
    fun showNativeAd(
        ad: NativeAd,
        activity: Activity,
        parentContainer: ConstraintLayout,
        adContainer: FrameLayout,
        size: NativeAdSize,
    ) {
        val layout = when (size) {
            NativeAdSize.NATIVE_7B -> R.layout.medium_ad_native
            NativeAdSize.NATIVE_2A -> R.layout.small_ad_native
        }
        showInContainer(ad, adContainer, layout)
        parentContainer.visibility = View.VISIBLE
    }

    /** Binds [ad] to a new [layout] ad view and puts it into [adContainer], in place of what it held. */
    @JvmStatic
    fun showInContainer(ad: NativeAd, adContainer: FrameLayout, layout: Int) {
        val adView = LayoutInflater.from(adContainer.context).inflate(layout, adContainer, false) as NativeAdView
        NativeAdHelper.bindNativeAd(adView, ad)
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }

    /** The older intro and language screens' ads ("intro", "on_boarding"), and whether a load runs. */
    var introNativeAd: NativeAd? = null
    var languageNativeAd: NativeAd? = null
    var isLoading: Boolean = false

    /** Runs when a load started by [loadNative] has finished with an ad. */
    var onNativeLoaded: (() -> Unit)? = null

    /** Loads the native ad of [placement] ("on_boarding": the language screen's, else the intro's). */
    @JvmStatic
    fun loadNative(activity: Activity, adUnitId: String, placement: String) {
        isLoading = true
        NativeAdHelper.loadNativeAd(activity, adUnitId, placement, onAdFailed = { isLoading = false }) { ad ->
            isLoading = false
            if (placement == "on_boarding") languageNativeAd = ad else introNativeAd = ad
            onNativeLoaded?.invoke()
        }
    }

    /** The same as [showNativeAd], under the older screens' name. */
    @JvmStatic
    fun showNative(ad: NativeAd, activity: Activity, parentContainer: ConstraintLayout, adContainer: FrameLayout, size: NativeAdSize) =
        showNativeAd(ad, activity, parentContainer, adContainer, size)
}
