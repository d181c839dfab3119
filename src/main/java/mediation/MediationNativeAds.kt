package mediation

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView

/**
 * The older intro and language screens' native ads through AppLovin mediation (used when
 * AppConfig.useMediation is on): the loaded ads by placement and a hook for the next load.
 */
object MediationNativeAds {
    var introNativeAd: MaxAd? = null
    var languageNativeAd: MaxAd? = null
    var isLoading: Boolean = false

    /** Runs when a load has finished with an ad. */
    var onNativeLoaded: (() -> Unit)? = null

    private val adViews = HashMap<String, MaxNativeAdView>()
    private val ads = HashMap<String, MaxAd>()

    /** Loads the ad of [placement] ("on_boarding": the language screen's, "intro": the intro's), then runs [onLoaded]. */
    @JvmStatic
    fun loadNative(activity: Activity, adUnitId: String, placement: String, onLoaded: () -> Unit) {
        isLoading = true
        val loader = MaxNativeAdLoader(adUnitId, activity.applicationContext)
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
                isLoading = false
                ads[placement]?.let { old -> loader.destroy(old) }
                if (view != null) adViews[placement] = view
                ads[placement] = ad
                if (placement == "on_boarding") languageNativeAd = ad else if (placement == "intro") introNativeAd = ad
                onLoaded()
                onNativeLoaded?.invoke()
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                isLoading = false
            }
        })
        loader.loadAd()
    }

    /** Puts the loaded ad view of [placement] into [container], then runs [onShown]; without one, nothing. */
    @JvmStatic
    fun showNative(placement: String, container: FrameLayout, onShown: () -> Unit) {
        val view = adViews[placement] ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.addView(view)
        onShown()
    }

    /** The older category screen's names: its loaded ad ("onboarding"), and the hook for its load. */
    val loadedAd: MaxAd?
        get() = ads["onboarding"]
    var onAdLoaded: (() -> Unit)? = null

    @JvmStatic
    fun loadNativeAd(activity: Activity, adUnitId: String) =
        loadNative(activity, adUnitId, "onboarding") { onAdLoaded?.invoke() }

    @JvmStatic
    fun showNativeAd(placement: String, container: FrameLayout, onShown: () -> Unit) = showNative(placement, container, onShown)
}
