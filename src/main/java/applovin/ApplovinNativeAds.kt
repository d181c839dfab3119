package applovin

import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView

/**
 * The older screens' AppLovin native ad: the loader, the loaded ad and its view, and whether a
 * load runs (one at a time for all screens).
 */
object ApplovinNativeAds {
    var nativeAdLoader: MaxNativeAdLoader? = null
    var nativeAd: MaxAd? = null
    var nativeAdView: MaxNativeAdView? = null
    var isLoading: Boolean = false

    /** Puts the loaded ad's view into [container] and then runs [onShown]; without one, nothing. */
    @JvmStatic
    fun showNativeAd(container: FrameLayout, onShown: () -> Unit) {
        val view = nativeAdView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.addView(view)
        onShown()
    }
}
