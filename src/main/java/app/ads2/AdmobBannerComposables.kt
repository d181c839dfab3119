/*
 * Builds banner ad slots in Compose. Each composable creates a Google Mobile Ads AdView inside
 * AndroidView, sizes it to the screen width through getAdaptiveAdSize, starts its load, and shows
 * a shimmer placeholder until the AdView's listener reports a result. The load status lives in
 * remembered Compose state. The listener writes that state after the factory has returned, so the
 * write recomposes the Box and removes the shimmer. Three of the composables seed that state from
 * the top-level LoadState vars, while AdmobBannerLanguage uses two booleans and also reports
 * success to its caller.
 */
package app.ads2

import android.app.Activity
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.model.LoadState
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * Hold the last AdView created by AdmobBannerScreen's (screenAdView) and AdmobBannerLanguage's
 * (languageAdView) factories, which overwrite it each time they run.
 */
var homeAdView: AdView? = null
var languageAdView: AdView? = null
var screenAdView: AdView? = null

/**
 * Starting value for BannerAdWithState's remembered state, read once when that state is first
 * remembered. LOADED or FAILED here skips the shimmer on first composition.
 */
var bannerAdState = LoadState.LOADING
/**
 * Same role for AdmobBannerScreen.
 */
var screenAdState = LoadState.LOADING
/**
 * Same role for AdmobBannerHome.
 */
var homeAdState = LoadState.LOADING


@Composable
fun BannerAdWithState(
    modifier: Modifier = Modifier,
    adId: String,
    onLoadFailed: () -> Unit = {}
) {
    val context = LocalContext.current
    // Precondition: the hosting context must itself be an Activity, or this cast throws
    // ClassCastException. getAdaptiveAdSize needs the Activity's window manager.
    val activity = context as Activity

    // State to track ad loading, initialized based on held state
    var adState by remember { mutableStateOf(bannerAdState) }

    Box(
        modifier = modifier.fillMaxWidth(1f)
    ) {
        // Show shimmer when loading
        if (adState == LoadState.LOADING) {
            NativeAdShimmer(1)
        }

        // Always render AndroidView to manage the AdView lifecycle
        AndroidView(
            factory = { ctx ->
                // If a new instance is needed, create it
                val adView = AdView(ctx).apply {
                    // The factory runs only when AndroidView first creates the view, so adId and
                    // the size are fixed at that point. Because the update block is empty, a
                    // different adId passed on recomposition does not reach this AdView.
                    this.adUnitId = adId
                    setAdSize(getAdaptiveAdSize(activity))
                    adListener = object : AdListener() {
                        override fun onAdLoaded() {
                            // The SDK calls this after the factory has returned. Writing the
                            // remembered state recomposes the Box, and the shimmer condition turns
                            // false.
                            adState = LoadState.LOADED
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            // FAILED also removes the shimmer, while the unfilled AdView stays in
                            // the layout. onLoadFailed runs after the state write.
                            adState = LoadState.FAILED
                            onLoadFailed()

                        }
                    }
                    // The listener is set before this call, so the result of this load request
                    // reaches it.
                    loadAd(AdRequest.Builder().build())
                }
                adView
            },
            modifier = Modifier.fillMaxWidth(1f),
            update = { /* No additional updates needed */ }
        )
    }
}

@Composable
fun AdmobBannerHome(
    modifier: Modifier = Modifier,
    adId: String,
    onLoadFailed: () -> Unit = {}
) {
    val context = LocalContext.current
    val activity = context as Activity

    // State to track ad loading, initialized based on held state
    var adState by remember { mutableStateOf(homeAdState) }

    // This sits in the composable body, so it logs on every recomposition, including the one that
    // follows the listener's state write, not only when the AdView is created.
    Log.d("banner_ad_log", "AdmobBannerHome composable created with adId=$adId")

    // Unlike BannerAdWithState, this applies the caller's modifier as given, without adding
    // fillMaxWidth to the outer Box.
    Box(
        modifier = modifier
    ) {
        // Show shimmer when loading
        if (adState == LoadState.LOADING) {
            Log.d("banner_ad_log", "Showing shimmer placeholder (HOME)")
            NativeAdShimmer(1)
        }

        // Always render AndroidView to manage the AdView lifecycle
        AndroidView(
            factory = { ctx ->
                Log.d("banner_ad_log", "Creating AdView instance for HOME")
                val adView = AdView(ctx).apply {
                    this.adUnitId = adId
                    setAdSize(getAdaptiveAdSize(activity))
                    adListener = object : AdListener() {
                        override fun onAdLoaded() {
                            Log.d("banner_ad_log", "Banner ad injected [HOME]")
                            adState = LoadState.LOADED
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            Log.e("banner_ad_log", "Banner ad failed to load [HOME]: ${adError.message}")
                            adState = LoadState.FAILED
                            // This runs after adState is set to FAILED, so the shimmer is already
                            // due to disappear when the caller reacts.
                            onLoadFailed()
                        }
                    }
                    loadAd(AdRequest.Builder().build())
                }
                adView
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun AdmobBannerLanguage(
    modifier: Modifier = Modifier,
    adId: String,
    onLoadFailed: () -> Unit = {},
    onLoaded: () -> Unit = {}
) {
    val context = LocalContext.current
    val activity = context as Activity

    // State to track ad loading, initialized based on held state
    var isAdLoaded by remember { mutableStateOf(false) }
    // The shimmer shows only while both flags are false. Either outcome sets one of them, and a
    // failure leaves isAdLoaded false.
    var isAdFailed by remember { mutableStateOf(false) }

    Log.d("banner_ad_log", "AdmobBannerLanguage composable created with adId=$adId")

    Box(
        modifier = modifier
    ) {
        // Show shimmer when loading
        if (!isAdLoaded && !isAdFailed) {
            Log.d("banner_ad_log", "Showing shimmer placeholder (LANGUAGE)")
            NativeAdShimmer(1)
        }

        // Always render AndroidView to manage the AdView lifecycle
        AndroidView(
            factory = { ctx ->
                Log.d("banner_ad_log", "Creating AdView instance for LANGUAGE")
                val adView = AdView(ctx).apply {
                    this.adUnitId = adId
                    setAdSize(getAdaptiveAdSize(activity))
                    adListener = object : AdListener() {
                        override fun onAdLoaded() {
                            Log.d("banner_ad_log", "Banner ad injected [LANGUAGE]")
                            isAdLoaded = true
                            // Of the four banners, only this one reports success to its caller,
                            // once per loaded ad.
                            onLoaded()
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            Log.e("banner_ad_log", "Banner ad failed to load [LANGUAGE]: ${adError.message}")
                            isAdLoaded = false
                            isAdFailed = true
                            onLoadFailed()
                        }
                    }
                    loadAd(AdRequest.Builder().build())
                }
                languageAdView = adView
                adView
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun AdmobBannerScreen(
    adId: String,
    screenName: String,
    onLoadFailed: () -> Unit = {}
) {
    val context = LocalContext.current
    val activity = context as Activity

    // State to track ad loading, initialized based on held state
    var adState by remember { mutableStateOf(screenAdState) }

    // There is no modifier parameter, so this slot always fills the full width of its parent.
    Box(
        modifier = Modifier.fillMaxWidth(1f)
    ) {
        // Show shimmer when loading
        if (adState == LoadState.LOADING) {
            NativeAdShimmer(1)
        }

        // Always render AndroidView to manage the AdView lifecycle
        AndroidView(
            factory = { ctx ->
                // If a new instance is needed, create it
                val adView = AdView(ctx).apply {
                    this.adUnitId = adId
                    setAdSize(getAdaptiveAdSize(activity))
                    adListener = object : AdListener() {
                        override fun onAdLoaded() {
                            adState = LoadState.LOADED
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            adState = LoadState.FAILED
                            onLoadFailed()

                        }
                    }
                    loadAd(AdRequest.Builder().build())
                }
                screenAdView = adView
                adView
            },
            modifier = Modifier.fillMaxWidth(1f),
            update = { /* No additional updates needed */ }
        )
    }
}

/**
 * Converts the display's pixel width to whole dp and asks the SDK for an anchored adaptive banner
 * of that width in the current orientation. For example, 1080 px at density 2.625 gives 411.43,
 * which is truncated to 411 dp.
 */
fun getAdaptiveAdSize(activity: Activity): AdSize {
    val display: Display = activity.windowManager.defaultDisplay
    val outMetrics = DisplayMetrics().apply {
        // getMetrics fills the new DisplayMetrics in place, so outMetrics holds the default
        // display's size and density.
        display.getMetrics(this)
    }

    // Calculate the width in density-independent pixels (dp)
    val density: Float = outMetrics.density
    // toInt truncates toward zero, so a fractional dp width is rounded down rather than to the
    // nearest whole number.
    val adWidth: Int = (outMetrics.widthPixels / density).toInt()

    Log.d("banner_ad_log", "Calculated adaptive AdSize: width=$adWidth dp")

    // Return the adaptive banner ad size for the calculated width
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
}
