/*
 * Renders and requests native ads. renderNativeAd takes an explicit composer with changed and
 * defaults bitmasks, gets a holder, a ready callback and an AdViewBinder from it, and hands them
 * to x1.q_2.a. loadNativeAd issues one Google Mobile Ads native request per screen name. The
 * CallbackHolder it keeps in screenLoaders is shared by the loaded handler and the ad listener.
 */
package app.ads2

import A.E_2
import G.s0_2
import android.app.Activity
import android.os.Bundle
import android.util.Log
import app.nativeads.NativeAdLoadedHandler
import app.support.StreamUtils
import app.util.AnalyticsUtils
import app.util.MediaUtils
import com.applovin.impl.U0_2
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.firebase.analytics.FirebaseAnalytics
import g0.I_2
import g0.T_2
import g0.b0_2
import g0.h_2
import g0.m_2

object AdPhaseRenderer {

    @JvmStatic
    fun renderNativeAd(
        modifier: w0.q_2,
        nativeLayout: AdViewModel,
        ad: NativeAd,
        simplifiedLayout: Boolean,
        composer: I_2,
        changed: Int,
        defaults: Int
    ) {
        composer.Y(-1091707184)
        // modifier, ad and simplifiedLayout each get a bit slot in dirty (mask 6, 256 or 128, and
        // mask 0xc00). The bits of changed are always merged in, and composer.f runs only when
        // changed leaves mask 6 clear.
        var dirty = (if ((changed and 6) == 0) (if (composer.f(modifier)) 4 else 2) or changed else changed) or
            (if (composer.h(ad)) 256 else 128)
        // The bit value 8 in defaults marks simplifiedLayout as omitted: its slot becomes 0xc00
        // and the flag reads false below.
        val simplifiedDefaulted = defaults and 8
        if (simplifiedDefaulted != 0) {
            dirty = dirty or 0xc00
        } else if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.g(simplifiedLayout)) 2048 else 1024)
        }
        var simplified = simplifiedLayout
        // The second argument is false only when dirty and 0x493 equals 0x492 exactly, that is bit
        // 0 clear and bits 1, 4, 7 and 10 set.
        if (composer.O(dirty and 1, (dirty and 0x493) != 1170)) {
            if (simplifiedDefaulted != 0) {
                simplified = false
            }
            nativeLayout.toString()

            val empty: T_2 = m_2.a
            var adViewRef = composer.L()
            if (adViewRef === empty) {
                adViewRef = h_2.x(null)
                composer.h0(adViewRef)
            }
            val adViewState = adViewRef as b0_2

            val shimmer = StreamUtils.nativeAdHeight(nativeLayout, composer)

            var finalModifier = modifier
            // With a null result the caller's modifier is used unchanged.
            if (shimmer != null) {
                finalModifier = s0_2.d(finalModifier, shimmer.a)
            }

            var onAdReady = composer.L()
            if (onAdReady === empty) {
                onAdReady = E_2(nativeLayout, 29, adViewState)
                composer.h0(onAdReady)
            }

            // The binder is rebuilt when the ad instance or the layout flag changes
            val binderChanged = composer.h(ad) or ((dirty and 0x1c00) == 2048)
            var adViewModifier = composer.L()
            // With a defaulted flag, dirty and 0x1c00 always includes 0xc00 and so never equals
            // 2048. Only composer.h(ad) or the m_2.a check can then force a new binder.
            if (binderChanged || adViewModifier === empty) {
                adViewModifier = AdViewBinder(ad, simplified)
                composer.h0(adViewModifier)
            }

            x1.q_2.a(
                onAdReady as Function1<*, *>,
                finalModifier,
                adViewModifier as Function1<*, *>,
                composer,
                0,
                0
            )
        } else {
            composer.R()
        }
        val updateScope = composer.r()
        if (updateScope != null) {
            updateScope.d = NativeAdRecomposer(modifier, nativeLayout, ad, simplified, changed, defaults)
        }
    }



    /**
     * Holds one CallbackHolder per screen name. An entry is added before each new request, and
     * loadNativeAd removes it only when loadAd throws.
     */
    @JvmField
    val screenLoaders = mutableMapOf<String, CallbackHolder>()

    @JvmStatic
    fun loadNativeAd(
        activity: Activity,
        admobId: String,
        screenName: String,
        onAdFailed: () -> Unit,
        onAdLoaded: (stream: Any?) -> Unit
    ) {
        // When MediaUtils.isNetworkAvailable returns false, onAdFailed runs at once, with no
        // holder, no request and no analytics event.
        if (!MediaUtils.isNetworkAvailable(activity)) {
            onAdFailed()
            return
        }

        // Reuse existing holder if any
        screenLoaders[screenName]?.let { holder ->
            holder.onClick = onAdFailed
            holder.onResult = onAdLoaded
            // A second call for a screen already in screenLoaders makes no new request. Its
            // callbacks overwrite the earlier pair in the shared holder.
            return
        }

        // Create new holder
        val holder = CallbackHolder()
        // The failure callback is kept in the field named onClick, and the catch block calls it
        // from there.
        holder.onClick = onAdFailed
        holder.onResult = onAdLoaded
        screenLoaders[screenName] = holder

        val adLoader = AdLoader.Builder(activity, admobId)
            .forNativeAd(NativeAdLoadedHandler(screenName, activity, admobId, holder))
            .withAdListener(NativeAdListener(screenName, holder, activity))
            .withNativeAdOptions(
                NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build()
            )
            .build()

        // For example, "Home" gives "home_native".
        val placement = "${screenName.lowercase()}_native"
        val bundle = U0_2.f("placement", placement)
        val analytics: FirebaseAnalytics? = AnalyticsUtils.myFirebaseAnalytics
        if (analytics != null) {
            analytics.a(bundle, "ad_impression_oppt")
        }

        try {
            adLoader.loadAd(AdRequest.Builder().build())
        } catch (ex: Exception) {
            Log.e("native_ad_log","Exception while loading native ad for $screenName: ${ex.message}")
            // Dropping the entry lets the next call for this screen build a fresh loader instead
            // of taking the early return.
            screenLoaders.remove(screenName)
            holder.onClick()
            val error = ex.message ?: "native_load_exception"
            val errorBundle = Bundle()
            errorBundle.putString("error", error)
            val failureAnalytics: FirebaseAnalytics? = AnalyticsUtils.myFirebaseAnalytics
            if (failureAnalytics != null) {
                failureAnalytics.a(errorBundle, "ad_failed_to_load")
            }
        }
    }
}
