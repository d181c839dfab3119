/*
 * Packs a kind code and up to five untyped arguments into one Runnable, so a deferred action can
 * be posted and later dispatched by kind. Most kinds cast the fields and hand them to a static
 * method. Kind 1 links a pair of futures. Kinds 8 and 9 build and load an MRAID banner or
 * fullscreen view and report failures to the callback. The default kind fills masked identifier
 * signals on protobuf builders.
 */
package ads.callbacks

import adbase.LoadCallbackBase
import adcallbacks.BannerCallback
import adcallbacks.FullscreenCallback
import adsupport.SignalEncoder
import adsupport.ViewabilityTracker
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.r_2
import bytes.Bytes
import codec.Codec
import com.applovin.impl.E_2
import com.applovin.impl.c3_2
import com.applovin.impl.f1_2
import com.applovin.impl.g3_2
import com.applovin.impl.l6_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.r2_2
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinAd
import com.google.android.gms.internal.consent_sdk.D_2
import com.google.common.util.concurrent.ListenableFuture
import com.ironsource.o5_2
import com.ironsource.ye_2
import com.ironsource.zb_2
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.vungle.ads.internal.ui.view.n_2
import com.vungle.ads.internal.ui.x_2
import errors.AdError
import fullscreen.MraidFullscreenLoader
import futures.RunState
import futures.RunStateReference
import futures.SettableResultFuture
import futures.TaskFuture
import io.bidmachine.B0_2
import io.bidmachine.L0_2
import io.bidmachine.z_2
import io.bidmachine.protobuf.InitRequest
import io.bidmachine.protobuf.sdk.MaskedSignals
import listeners.CallbackForwarder
import logging.Logger
import mraid.MraidBannerLoader
import mraid.MraidParams
import mraidview.MraidFullscreen
import mraidview.MraidView
import mraidview.MraidViewConfig

// Runs one of several deferred SDK actions, selected by [kind].
class SdkInitTask : Runnable {
    /**
     * Selects the branch in run; any value other than 0 to 9 takes the final signal-filling
     * branch.
     */
    @JvmField val kind: Int
    /**
     * The five slots are untyped; each branch casts them to the types it needs, and a slot's role
     * differs between kinds.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Takes the string in fifth position but stores it in second, so run reads it exactly as if
     * the first constructor had been used.
     */
    constructor(first: Any?, third: Any?, fourth: Any?, fifth: Any?, second: String?, kind: Int) {
        this.kind = kind
        this.first = first
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.second = second
    }

    override fun run() {
        when (kind) {
            // Nullable casts here and in the other forwarding kinds let null through to the
            // callee, but a field of the wrong type throws a cast error out of run.
            0 -> x_2.a(first as n_2?, second as String?, third as x_2?, fourth as WebView?, fifth as Uri?)
            1 -> {
                val taskFuture = first as TaskFuture
                val resultFuture = second as SettableResultFuture
                val future = third as ListenableFuture<*>
                val outputFuture = fourth as ListenableFuture<*>
                val runState = fifth as RunStateReference
                // Once the task future is done, its result is handed to the result future;
                // otherwise, if the output future was cancelled, the cancellation is passed back
                // to the task; if neither holds, nothing happens.
                if (taskFuture.isDone) {
                    resultFuture.setFuture(future)
                } else if (outputFuture.isCancelled) {
                    // The compare-and-set lets cancellation win only while the task is still
                    // NOT_RUN, and only once, so a task that has already left that state is not
                    // cancelled by this path.
                    if (runState.compareAndSet(RunState.NOT_RUN, RunState.CANCELLED)) {
                        taskFuture.cancel(false)
                    }
                }
            }
            2 -> f1_2.a(first as f1_2?, second as View?, third as FrameLayout?, fourth as ViewTreeObserver?, fifth as E_2?)
            3 -> l6_2.e(first as l6_2?, second as String?, third as c3_2?, fourth as Activity?, fifth as MaxAdFormat?)
            4 -> MediationServiceImpl.c(first as MediationServiceImpl?, second as g3_2?, third as Map<*, *>?, fourth as Map<*, *>?, fifth as Activity?)
            5 -> r2_2.f(first as r2_2?, second as r_2?, third as AppLovinAd?, fourth as ViewGroup?, fifth as Activity?)
            6 -> EventServiceImpl.b(first as EventServiceImpl?, second as String?, third as Map<*, *>?, fourth as Map<*, *>?, fifth as Map<*, *>?)
            7 -> zb_2.a.c(first as LevelPlayInitRequest?, second as ye_2?, third as Context?, fourth as o5_2?, fifth as LevelPlayInitListener?)
            // These casts sit outside the try, so a wrong argument type escapes run instead of
            // reaching onLoadFailed.
            8 -> {
                val params = first as MraidParams
                val callback = third as BannerCallback
                val loader = fourth as MraidBannerLoader
                val context = fifth as Context
                val creativeAdm = second as String
                try {
                    val config = MraidViewConfig(1)
                    config.baseUrl = params.baseUrl
                    config.preload = params.preload
                    config.listener = CallbackForwarder(callback, 1)
                    config.viewabilityTracker = loader.viewabilityTracker
                    config.tracker = params.createTracker(callback)
                    val mraidView = MraidView(context, config)
                    // The view is stored on the loader before load, so the loader keeps it even
                    // when load throws.
                    loader.mraidView = mraidView
                    mraidView.load(creativeAdm)
                } catch (t: Throwable) {
                    Logger.logException(t)
                    val error: AdError = AdError.fromThrowable("Exception loading MRAID banner object", t)
                    (callback as LoadCallbackBase).onLoadFailed(error)
                }
            }
            9 -> {
                val loader = first as MraidFullscreenLoader
                val params = third as MraidParams
                val context = fourth as Context
                val callback = fifth as FullscreenCallback
                val creativeAdm = second as String
                try {
                    val fullscreenAd = MraidFullscreen()
                    val config = MraidViewConfig(2)
                    config.baseUrl = params.baseUrl
                    config.preload = params.preload
                    config.closeTime = params.closeTime
                    config.closeStyle = params.closeStyle
                    // Both this and the config require loader.viewabilityTracker to be a non-null
                    // ViewabilityTracker; otherwise the cast throws and the catch below reports
                    // the failure.
                    fullscreenAd.controller = D_2(context, callback, loader.viewabilityTracker as ViewabilityTracker)
                    config.countdownStyle = params.countdownStyle
                    config.progressStyle = params.progressStyle
                    config.productLink = params.productLink
                    config.skipOffset = params.skipOffset
                    config.duration = params.duration
                    config.autoClose = params.autoClose
                    config.ignoresSafeArea = params.ignoresSafeArea
                    config.viewabilityTracker = loader.viewabilityTracker as ViewabilityTracker
                    config.isFullscreen = true
                    config.tracker = params.createTracker(callback)
                    config.listener = fullscreenAd.listener
                    fullscreenAd.mraidView = MraidView(context, config)
                    loader.fullscreenAd = fullscreenAd
                    // The property is read back after the loader is given the ad; if it is null,
                    // the IllegalStateException is caught below and surfaces through onLoadFailed
                    // with the fullscreen message.
                    val mraidView = fullscreenAd.mraidView
                        ?: throw IllegalStateException("MraidView not created (mraidView == null)")
                    mraidView.load(creativeAdm)
                } catch (t: Throwable) {
                    Logger.logException(t)
                    val error: AdError = AdError.fromThrowable("Exception loading MRAID fullscreen object", t)
                    (callback as LoadCallbackBase).onLoadFailed(error)
                }
            }
            else -> {
                val adapter = first as L0_2
                val builder = second as InitRequest.Builder
                val signalsBuilder = third as MaskedSignals.Builder
                val encoder = fourth as SignalEncoder
                val sdkState = fifth as B0_2
                val context = adapter.a
                z_2.b(context)
                builder.setIfa("00000000-0000-0000-0000-000000000000")
                // The string from z_2.a is turned into bytes, passed through the encoder, and
                // converted back to a string by Codec before it is set as a masked signal.
                signalsBuilder.setIfa(Codec.encode(encoder.encode(Bytes.fromString(z_2.a(context)))))
                val ifv = sdkState.n.a()
                // TextUtils.isEmpty is true for both null and an empty string, so in either case
                // the ifv signal is left unset.
                if (!TextUtils.isEmpty(ifv)) {
                    signalsBuilder.setIfv(Codec.encode(encoder.encode(Bytes.fromString(ifv))))
                }
            }
        }
    }
}
