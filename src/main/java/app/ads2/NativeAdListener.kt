/*
 * AdMob listener whose behaviour depends on a private kind set by the constructors. Kind 0 follows
 * a native ad for one screen and needs a CallbackHolder and an Activity. It logs each lifecycle
 * event to MainActivity under the lowercased screen name, and on failure it also releases the
 * screen's loading entry and runs the holder's action. Kind 1 stores a banner view and a Wq. It
 * forwards load success and failure to the Wq, while clicks and impressions only reach the base
 * class.
 */
package app.ads2

import android.app.Activity
import android.util.Log
import app.util.AnalyticsUtils
import androidx.core.os.bundleOf
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.internal.ads.Wq
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.util.Locale

// kind 0 tracks a native ad for a screen; any other kind forwards banner events to a Wq listener
class NativeAdListener private constructor(
    private val kind: Int,
    private val screenName: String,
    private val callback: Any?,
    private val host: Any,
) : AdListener() {

    /**
     * This is the kind 0 constructor: callback must be a CallbackHolder and host an Activity, as
     * the casts below require.
     */
    constructor(screenName: String, callback: CallbackHolder, activity: Activity) :
        this(0, screenName, callback, activity)

    override fun onAdClicked() {
        when (kind) {
            0 -> {
                super.onAdClicked()
                val activity = host as Activity
                // An is-check is used here instead of a cast, so a host that is not MainActivity
                // just skips tracking. Event names join the lowercased screen name with a suffix,
                // so Home gives home_admob_native_clicked.
                if (activity is MainActivity) {
                    val sLowercase = screenName.lowercase(Locale.ROOT)
                    val eventName = sLowercase + "_admob_native_clicked"
                    activity.trackEvent(eventName)
                }
            }
            else -> super.onAdClicked()
        }
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToLoad(loadAdError)
                val code = loadAdError.code
                val errorMessage = loadAdError.message
                val log = "Ad failed for " + screenName + ": code=" + code + ", message=" + errorMessage
                Log.e("native_ad_log", log)
                // The screen is removed from NativeAdHelper.loadingAds before the holder's action
                // runs.
                NativeAdHelper.loadingAds.remove(screenName)
                (callback as CallbackHolder).action.invoke()
                val activity = host as Activity
                if (activity is MainActivity) {
                    val sLowercase = screenName.lowercase(Locale.ROOT)
                    val eventName = sLowercase + "_admob_native_failed"
                    activity.trackEvent(eventName)
                }
                val msg = loadAdError.message
                // With no AnalyticsUtils.analytics instance, the failure is only written to the
                // log.
                val bundle = bundleOf("error" to msg)
                val analyticsUtils = AnalyticsUtils.analytics
                analyticsUtils?.logEvent("ad_failed_to_load", bundle)
            }
            else -> (host as Wq).v1(Wq.y1(loadAdError))
        }
    }

    override fun onAdImpression() {
        when (kind) {
            0 -> {
                super.onAdImpression()
                val activity = host as Activity
                if (activity is MainActivity) {
                    val sLowercase = screenName.lowercase(Locale.ROOT)
                    val eventName = sLowercase + "_admob_native_impression"
                    activity.trackEvent(eventName)
                }
            }
            else -> super.onAdImpression()
        }
    }

    override fun onAdLoaded() {
        when (kind) {
            0 -> {
                super.onAdLoaded()
                val activity = host as Activity
                if (activity is MainActivity) {
                    val sLowercase = screenName.lowercase(Locale.ROOT)
                    val eventName = sLowercase + "_admob_native_loaded"
                    activity.trackEvent(eventName)
                }
                // Besides the per-screen event, each kind 0 load also goes to the shared
                // AnalyticsUtils.logAdLoaded.
                AnalyticsUtils.logAdLoaded()
            }
            else -> (host as Wq).u1(callback as BaseAdView, screenName)
        }
    }

    /**
     * In this kind 1 constructor, the view is stored in callback and the Wq in host, which is the
     * reverse of what the parameter order suggests.
     */
    constructor(host: Wq, screenName: String, view: BaseAdView) : this(1, screenName, view, host)
}
