/*
 * Receives the result of an interstitial load and routes it by kind, which the two public
 * constructors fix: the (callback, activity, screenName) one gives kind 0 and the (Wq, String) one
 * gives kind 1. For kind 0, payload holds the Boolean callback and target holds the Activity. The
 * callback updates the shared InterstitialAdManager and AdState flags, hands a loaded ad to
 * AdPresenter, records events and reports true or false last. For kind 1, payload is a String and
 * target is the Wq, and both outcomes are passed straight to it.
 */
package app.ads2

import android.app.Activity
import android.util.Log
import app.ads3.AdPresenter
import app.util.AdState
import app.util.AnalyticsUtils
import com.applovin.impl.U0_2
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.internal.ads.Wq
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.util.Locale

// kind 0 loads the intro interstitial; any other kind forwards the result to a Wq listener
class AdLoadCallback private constructor(
    private val kind: Int,
    private val payload: Any,
    private val target: Any,
) : InterstitialAdLoadCallback() {

    /**
     * For kind 0, the intro slot and the loading and showing flags are cleared before the caller
     * is told false.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (kind) {
            0 -> {
                InterstitialAdManager.introAd = null
                AdState.isShowing = false
                InterstitialAdManager.isInterstitialLoading = false
                val onAdLoaded = payload as (Boolean) -> Unit
                onAdLoaded(false)
                val screen = "intro".lowercase(Locale.ROOT)
                Log.e("interstitial_ad_log", "Interstitial ad failed to load: screen: $screen error: ${adError.message}")
                val eventName = "intro".lowercase(Locale.ROOT) + "_inter_fail"
                val activity = target as Activity
                try {
                    // The cast throws when the activity is not MainActivity, and the empty catch
                    // then skips only the event tracking.
                    activity as MainActivity
                    MainActivity.trackEvent(eventName)
                } catch (e: Exception) {
                }
                val msg = adError.message
                val bundle = U0_2.f("error", msg)
                val analyticsUtils = AnalyticsUtils.analytics
                // Analytics is optional: with no AnalyticsUtils.analytics instance, the failure is
                // only written to the log.
                analyticsUtils?.a(bundle, "ad_failed_to_load")
            }
            else -> (target as Wq).v1(Wq.y1(adError))
        }
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        when (kind) {
            0 -> {
                val activity = target as Activity
                InterstitialAdManager.isInterstitialLoading = false
                // Slot choice: if the app is in the foreground, a general ad is already cached, or
                // isBusy is set, the ad goes to introAd. Only when all three are false does it
                // fill generalAd. In both cases it is presented right after.
                if (InterstitialAdManager.isForeground || InterstitialAdManager.generalAd != null || InterstitialAdManager.isBusy) {
                    InterstitialAdManager.introAd = ad
                } else {
                    InterstitialAdManager.generalAd = ad
                }
                AdPresenter.present(ad, activity, "intro")
                val eventName = "intro".lowercase(Locale.ROOT) + "_inter_loaded"
                try {
                    activity as MainActivity
                    MainActivity.trackEvent(eventName)
                } catch (e: Exception) {
                }
                AnalyticsUtils.logAdLoaded()
                val onAdLoaded = payload as (Boolean) -> Unit
                // The caller hears true only after the slot is filled and presentation has
                // started.
                onAdLoaded(true)
            }
            else -> (target as Wq).u1(ad, payload as String)
        }
    }

    /**
     * The screenName argument is not stored, so kind 0 always logs under the fixed name intro.
     */
    constructor(onAdLoaded: (Boolean) -> Unit, activity: Activity, screenName: String) : this(0, onAdLoaded, activity)

    constructor(wq: Wq, s: String) : this(1, s, wq)
}
