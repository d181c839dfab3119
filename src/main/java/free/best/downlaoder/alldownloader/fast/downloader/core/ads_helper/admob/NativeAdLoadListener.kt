/*
 * Handles AdMob native ad results for one named placement and logs each event to MainActivity
 * under the lowercased placement plus an admob_native suffix. A failure is passed on to
 * failCallback. A successful load takes the ad held in the static NativeAdManager.nativeAd, shows
 * adContainer, binds the ad through manager.bindAd and hands it to loadedCallback. It then clears
 * the shared field, so the next load starts from null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.ads_helper.admob

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import nativeads.NativeAdManager
import nativeads.NativeAdViewBinder

class NativeAdLoadListener(
    private val manager: NativeAdManager,
    private val placement: String,
    private val failCallback: () -> Unit,
    val adContainer: ConstraintLayout,
    val adView: FrameLayout,
    private val viewBinder: NativeAdViewBinder,
    private val loadedCallback: (NativeAd?) -> Unit,
) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        // The plain cast throws if manager.activity is null or not a MainActivity.
        val activity = manager.activity as MainActivity
        // For example, placement "Home" gives "home_admob_native_clicked".
        val event = "${placement.lowercase()}_admob_native_clicked"
        activity?.logEvent(event)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        val errorCode = error.code
        val msg = error.message
        Log.i("admob_native_log", "onAdFailedToLoad: admob $placement code: $errorCode, message: $msg")
        val activity = manager.activity as MainActivity
        val event = "${placement.lowercase()}_admob_native_fail"
        activity?.logEvent(event)
        failCallback.invoke()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("admob_native_log", "Loaded admob $placement")
        val activity = manager.activity as MainActivity
        val event = "${placement.lowercase()}_admob_native_loaded"
        activity?.logEvent(event)
        // The ad comes from the shared static field, not from this callback. It may be null, and
        // null is passed on to bindAd and loadedCallback as it is.
        val nativeAd = NativeAdManager.nativeAd
        // The container is made visible before binding, so the bound views sit in a shown layout.
        adContainer.visibility = View.VISIBLE
        manager.bindAd(nativeAd, adContainer, adView, viewBinder, placement)
        // The shared field is cleared only after this call, so it still holds the ad while
        // loadedCallback runs.
        loadedCallback.invoke(nativeAd)
        // The shared ad has been handed off, so clear it
        NativeAdManager.nativeAd = null
    }
}
