/*
 * Two composables embed an AdMob AdView in Compose through AndroidView, whose factory builds the
 * view when the composable first enters composition. The language banner always creates a fresh
 * medium-rectangle view and reports its outcome through a Boolean state. The register banner first
 * asks AdBannerViews.reuse for the shared home banner. If it gets one, it shows that view at once.
 * If not, it creates and loads a new view, stores it as the shared home banner and lets
 * BannerAdLoadListener report the result into LoadState.
 */
package app.ads2

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import app.util.AnalyticsUtils
import app.adstate.LoadState

@Composable
fun LanguageBannerAdView(
    adUnitId: String,
    activity: Activity,
    isLoaded: MutableState<Boolean>,
    onAdFailed: () -> Unit
) {
    AndroidView(
        factory = {

            val adView = AdView(it)

            adView.setAdSize(AdSize.MEDIUM_RECTANGLE)
            adView.adUnitId = adUnitId

            val bundle = Bundle().apply {
                // The placement string tags the analytics bundle sent before the request, so load
                // attempts can be told apart from the home banner's.
                putString("placement", "language_react_banner")
            }
            AnalyticsUtils.myFirebaseAnalytics?.a(bundle, "ad_impression_oppt")

            adView.loadAd(AdRequest.Builder().build())

            adView.adListener =
                BannerAdLoadListener(
                    activity = activity,
                    adView = adView,
                    placementName = adUnitId,
                    state = isLoaded,
                    onFailure = onAdFailed,
                    type = AdType.LANGUAGE
                )

            adView
        }
    )
}

@Composable
fun RegisterAdBannerView(
    adUnitId: String,
    activity: Activity,
    isLoaded: MutableState<LoadState>,
    onAdFailed: () -> Unit
) {
    // register runs each time the factory builds a view, before any reuse lookup for this
    // activity.
    AndroidView(
        factory = {

            AdBannerViews.register(activity)

            val adView: View

            val reusable = AdBannerViews.reuse(
                AdBannerViews.homeBanner,
                activity
            )

            if (reusable != null) {

                // A reused view may still be attached to an earlier layout. An Android view can
                // have only one parent, so it is detached before AndroidView adds it again;
                // otherwise adding it throws IllegalStateException.
                adView = reusable

                (reusable.parent as? ViewGroup)?.removeView(reusable)

                // The reused view is reported as LOADED straight away without a new ad request.
                AdBannerViews.homeState = LoadState.LOADED
                isLoaded.value = LoadState.LOADED

            } else {

                val newAdView = AdView(it)

                newAdView.setAdSize(AdSize.MEDIUM_RECTANGLE)
                newAdView.adUnitId = adUnitId

                // The listener is set before loadAd, so the load result of this request reaches
                // it.
                newAdView.adListener =
                    BannerAdLoadListener(
                        activity = activity,
                        adView = newAdView,
                        placementName = adUnitId,
                        state = isLoaded,
                        onFailure = onAdFailed,
                        type = AdType.HOME
                    )

                // Stored before loading so later compositions can reuse it. On failure the
                // listener clears this slot again.
                AdBannerViews.homeBanner = newAdView
                AdBannerViews.homeState = LoadState.LOADING
                isLoaded.value = LoadState.LOADING

                val bundle = Bundle().apply {
                    putString("placement", "home_banner")
                }
                AnalyticsUtils.myFirebaseAnalytics?.a(bundle, "ad_impression_oppt")

                newAdView.loadAd(AdRequest.Builder().build())

                adView = newAdView
            }

            adView
        }
    )
}
