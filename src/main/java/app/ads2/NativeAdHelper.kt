/*
 * Loads native ads through the Google Mobile Ads AdLoader and shows them in Compose. loadNativeAd
 * checks the network and skips a second load for a screen already in loadingAds, swapping in the
 * new callbacks instead. Otherwise it registers a CallbackHolder, logs an analytics event and
 * starts the request. NativeAdComposable inflates one of several XML layouts into an AndroidView
 * and calls bindNativeAd on each update. bindNativeAd fills the layout's asset views, hides those
 * whose asset is absent, and finally hands the ad to the NativeAdView.
 */
package app.ads2

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.graphics.toColorInt
import app.config.MediaUtils
import app.util.AnalyticsUtils
import androidx.core.os.bundleOf
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import free.best.downlaoder.alldownloader.fast.downloader.R
import java.util.LinkedHashMap

/**
 * A singleton, so loadingAds is shared by every caller in the process.
 */
object NativeAdHelper {
    // Callbacks of the native ads currently loading, keyed by screen name
    val loadingAds = LinkedHashMap<String, CallbackHolder>()

    fun loadNativeAd(
        activity: Activity,
        admobId: String,
        screenName: String,
        onAdFailed: () -> Unit,
        onAdLoaded: (NativeAd) -> Unit
    ) {
        // Checked before loadingAds is touched, so a failure here calls onAdFailed at once and
        // leaves no entry behind to block a later attempt.
        if (!MediaUtils.isNetworkAvailable(activity)) {
            Log.d("native_ad_log", "Network unavailable. Cannot load native ad for screen: $screenName")
            onAdFailed()
            return
        }


        // A screen with an entry counts as mid-load. Both listeners built below hold this same
        // holder object, so replacing its fields is how a later caller takes over the running
        // load. The earlier caller's callbacks are dropped from the holder, and no second request
        // is made.
        val existing = loadingAds[screenName]
        if (existing != null) {
            Log.d("native_ad_log", "Skipping Ad load \u2014 already loading for screen: $screenName")
            existing.callback = onAdLoaded
            existing.action = onAdFailed
            return
        }

        val callbacks = CallbackHolder().apply {
            this.callback = onAdLoaded
            this.action = onAdFailed
        }
        // Registered before loadAd, so a call for this screen that arrives while the request is in
        // progress takes the branch above.
        loadingAds[screenName] = callbacks

        Log.d("native_ad_log", "Loading Admob Native Ad for screen: $screenName, unitId: $admobId")

        val adLoader = AdLoader.Builder(activity, admobId)
            .forNativeAd(NativeAdLoadedListener(screenName, activity, admobId, callbacks))
            .withAdListener(NativeAdListener(screenName, callbacks, activity))
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                    .build()
            )
            .build()

        // The lower-cased screen name plus _native; for example, screen Home gives home_native.
        val eventName = "${screenName.lowercase()}_native"
        // Logged before the request starts, so it counts even when loadAd throws; when analytics
        // is null, nothing is logged.
        AnalyticsUtils.analytics?.logEvent(
            "ad_impression_oppt",
            bundleOf("placement" to eventName)
        )

        // Only exceptions thrown synchronously by loadAd land here; failures the SDK reports later
        // go to the ad listener registered above.
        try {
            adLoader.loadAd(AdRequest.Builder().build())
        } catch (e: Exception) {
            Log.e("native_ad_log", "Exception while loading native ad for $screenName: ${e.message}")
            // Removed before the failure callback runs, so a retry made from inside that callback
            // is not skipped as a duplicate.
            loadingAds.remove(screenName)
            callbacks.action.invoke()
            val errorMessage = e.message ?: "native_load_exception"
            AnalyticsUtils.analytics?.logEvent(
                "ad_failed_to_load",
                Bundle().apply {
                    putString("error", errorMessage)
                }
            )
        }
    }



    @Composable
    fun NativeAdComposable(
        modifier: Modifier,
        nativeLayout: NativeAdLayout,
        nativeAd: NativeAd,
        backgroundColour: Boolean = false,
    )
    {
        // Runs on every composition of this function, not only the first, so it logs each time.
        Log.d("native_ad_log", "AdmobNative Composable called with layout: $nativeLayout")
        // Remembered across recompositions; factory stores the inflated NativeAdView in it.
        val nativeAdView = remember { mutableStateOf<NativeAdView?>(null) }
        // AndroidView runs factory once to create the view, then runs update after that and on
        // later recompositions. So bindNativeAd can run many times on one view, possibly with a
        // different ad.
        AndroidView(
            factory = { context ->
                val layout = when (nativeLayout) {
                    // Each listed layout constant maps to its own XML file, and any other value
                    // falls back to the medium layout. The root of every one must be a
                    // NativeAdView, or the cast below throws ClassCastException. Inflating with a
                    // null parent means the root's layout_ attributes are not applied.
                    NativeAdLayout.SMALL_AD -> R.layout.small_ad_native
                    NativeAdLayout.MEDIUM_AD -> R.layout.medium_ad_native
                    NativeAdLayout.LARGE_AD -> R.layout.large_ad_native
                    NativeAdLayout.LARGE_WITHOUT_MEDIA_AD -> R.layout.large_without_media_ad_native
                    NativeAdLayout.FULL_SCREEN -> R.layout.full_screen_ad_native
                    NativeAdLayout.FULL_SCREEN_WITHOUT_MEDIA_WITH_PRIVACY_BELOW_BUTTON -> R.layout.full_screen_privacy_below_button_native
                    NativeAdLayout.FULL_SCREEN_WITHOUT_MEDIA_WITH_PRIVACY_ABOVE_BUTTON -> R.layout.full_screen_privacy_above_button_native
                    else->R.layout.medium_ad_native
                }
                (LayoutInflater.from(context).inflate(layout, null) as NativeAdView).also {
                    nativeAdView.value = it
                }
            },
            modifier = modifier,
            update = { adContainer -> bindNativeAd(adContainer, nativeAd, backgroundColour) }
        )
    }

    /** Binds [ad]'s assets to the views of [adContainer] (the layout's ad views) and hands it the ad. */
    fun bindNativeAd(adContainer: NativeAdView, ad: NativeAd, backgroundColour: Boolean = false) {

        // When false, the existing background is left as it is rather than reset. When true, a
        // five-colour gradient running bottom-right to top-left replaces it, with a corner radius
        // of 12 pixels.
        if(backgroundColour) {
            // Set gradient background
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.BR_TL,
                intArrayOf(
                    "#FFEB3B".toColorInt(),
                    "#FFD54F".toColorInt(),
                    "#FFB300".toColorInt(),
                    "#FF9800".toColorInt(),
                    "#FF5722".toColorInt()
                )
            ).apply { cornerRadius = 12f }

            adContainer.background = gradientDrawable
        }


        // Bind Ad Content Views
        adContainer.headlineView = adContainer.findViewById(R.id.ad_headline)
        // findViewById returns null when a layout lacks an id, which lets one routine serve every
        // layout: the null checks below skip those assets.
        adContainer.bodyView = adContainer.findViewById(R.id.ad_body)
        adContainer.callToActionView = adContainer.findViewById(R.id.ad_call_to_action)
        adContainer.iconView = adContainer.findViewById(R.id.ad_icon)
        adContainer.mediaView = adContainer.findViewById(R.id.ad_media)
        adContainer.priceView = adContainer.findViewById(R.id.ad_price)
        adContainer.starRatingView = adContainer.findViewById(R.id.ad_stars)
        adContainer.storeView = adContainer.findViewById(R.id.ad_store)
        adContainer.advertiserView = adContainer.findViewById(R.id.ad_advertiser)

        // Set Data
        (adContainer.headlineView as? TextView)?.text = ad.headline
        (adContainer.callToActionView as? Button)?.text = ad.callToAction

        // Visibility is set in both branches because update can rebind the same view, and a view
        // hidden for one ad must not stay hidden for the next. Price and store below follow the
        // same null-or-empty rule.
        if (adContainer.bodyView != null) {
            if (ad.body.isNullOrEmpty()) {
                adContainer.bodyView!!.visibility = View.GONE
            } else {
                adContainer.bodyView!!.visibility = View.VISIBLE
                (adContainer.bodyView as? TextView)?.text = ad.body
            }
        }
        if (adContainer.iconView != null) {
            if (ad.icon == null) {
                adContainer.iconView!!.visibility = View.GONE
            } else {
                adContainer.iconView!!.visibility = View.VISIBLE
                (adContainer.iconView as? ImageView)?.setImageDrawable(ad.icon!!.drawable)
            }
        }
        if (adContainer.priceView != null) {
            if (ad.price.isNullOrEmpty()) {
                adContainer.priceView!!.visibility = View.GONE
            } else {
                adContainer.priceView!!.visibility = View.VISIBLE
                (adContainer.priceView as? TextView)?.text = ad.price
            }
        }

        if (adContainer.storeView != null) {
            if (ad.store.isNullOrEmpty()) {
                adContainer.storeView!!.visibility = View.GONE
            } else {
                adContainer.storeView!!.visibility = View.VISIBLE
                (adContainer.storeView as? TextView)?.text = ad.store
            }
        }

        if (adContainer.starRatingView != null) {
            // The rating is only made visible when present. With no rating the view is hidden.
            if (ad.starRating != null) {
                adContainer.starRatingView!!.visibility = View.VISIBLE
                (adContainer.starRatingView as? RatingBar)?.rating = ad.starRating!!.toFloat()
            } else {
                adContainer.starRatingView!!.visibility = View.GONE
            }
        }

        // Unlike body, price and store, the advertiser is checked for null only, so an empty
        // string keeps the view visible with empty text.
        if (adContainer.advertiserView != null) {
            if (ad.advertiser != null) {
                adContainer.advertiserView!!.visibility = View.VISIBLE
                (adContainer.advertiserView as? TextView)?.text = ad.advertiser
            } else {
                adContainer.advertiserView!!.visibility = View.GONE
            }
        }

        // Attach the media content to the MediaView if the layout has one
        val media = adContainer.mediaView
        // Layouts without ad_media leave mediaView null and skip this step.
        media?.mediaContent = ad.mediaContent
        // Called last, after every asset view is assigned and filled, so the NativeAdView receives
        // the ad with its views already in place.
        adContainer.setNativeAd(ad)
    }
}
