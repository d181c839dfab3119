/*
 * Dispatches one event to one of three actions chosen by kind. Kind 0 passes the event, cast to a
 * String, to a helper together with a UrlCallback, and kind 1 stores clicked VideoApiData on
 * MainActivity. Any other kind runs the splash interstitial flow, but only while
 * AdStates.splashLoaded is false. That flow marks the load state LOADING, requests, reuses or
 * fails the ad, sets the splash flow state, and may start further ad loads.
 */
package app.ui2

import android.app.Activity
import android.util.Log
import ads.NativeAdComposables
import app.ads2.InterstitialHolder
import app.ads2.IntroSplashInterstitialCallback
import app.extensions.BundleUtils
import app.links.UrlCallback
import app.model.LoadState
import app.config.AnalyticsLogger
import app.config.AppConfig
import app.config.MediaUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

class ActivityEventHandler(
    val activity: Activity,
    val kind: Int
) : Function1<Any, Unit> {
    override fun invoke(event: Any) {
        when (kind) {
            0 -> {
                val url = event as String
                com.bumptech.glide.c_2.B(activity, "dailymotion", true, UrlCallback(url, 2))
            }
            1 -> {
                val videoData = event as VideoApiData
                Log.d("ShortsDownload", "Download clicked: ${videoData.title}")
                val main = activity as MainActivity
                main.loading.value = true
                // The click only records the item and turns on the loading flag; no download is
                // started in this method.
                main.pendingData = videoData
            }
            else -> {
                event as Boolean
                if (!(AdStates.splashLoaded.value as Boolean)) {
                    val loading = LoadState.LOADING
                    AdStates.interstitialLoadState = loading
                    val adUnitId = AppConfig.interstitialAdUnitId
                    val onAdLoaded = AppCallback(1)
                    val onAdFailedToLoad = AppCallback(2)
                    // Load the splash interstitial unless one is cached or already loading.
                    if (!MediaUtils.isStorageReady(activity) && MediaUtils.isNetworkAvailable(activity)) {
                        if (InterstitialHolder.introAd != null) {
                            onAdLoaded.invoke()
                        } else if (!InterstitialHolder.isAdDisabled) {
                            // Setting this flag before the load call means a second invocation
                            // takes neither branch and issues no request, because the else-if
                            // above checks it.
                            InterstitialHolder.isAdDisabled = true
                            Log.i("interstitial_ad_log", "loadSplashInterstitial: Loading Interstitial Ad with ID: $adUnitId")
                            val placement = "splash".lowercase() + "_inter"
                            val bundle = BundleUtils.bundleOf("placement", placement)
                            AnalyticsLogger.firebaseAnalytics?.a(bundle, "ad_impression_oppt")
                            InterstitialAd.load(
                                activity,
                                adUnitId,
                                AdRequest.Builder().build(),
                                IntroSplashInterstitialCallback(onAdFailedToLoad, activity, onAdLoaded, 1)
                            )
                        }
                    } else {
                        onAdFailedToLoad.invoke()
                    }
                    // For example, debugMode 0 gives FAILED, and 1 gives LOADING during the first
                    // session and FAILED after it, since the preference defaults to true when
                    // unset. Any other value gives LOADING.
                    when (AppConfig.debugMode) {
                        0 -> AdStates.splashFlowState = LoadState.FAILED
                        1 -> {
                            val prefs = activity.getSharedPreferences("vidmyVideoDownloaderPreference", 0)
                            AdStates.splashFlowState =
                                if (!prefs.getBoolean("isFirstSession", true)) LoadState.FAILED else loading
                        }
                        else -> AdStates.splashFlowState = loading
                    }
                    // When adsEnabled is true the method ends here, so the loads below run only
                    // when it is false, the session is not the first and notifications are
                    // enabled.
                    if (MediaUtils.adsEnabled.value as Boolean) return
                    val prefs = activity.getSharedPreferences("vidmyVideoDownloaderPreference", 0)
                    if (!prefs.getBoolean("isFirstSession", true) && AppConfig.notificationsEnabled) {
                        if (AppConfig.showInterstitials) {
                            com.bumptech.glide.c_2.t(activity)
                        }
                        if (AppConfig.showNativeAds) {
                            NativeAdComposables.loadFullScreenNativeAd(activity)
                        }
                    }
                }
            }
        }
    }
}
