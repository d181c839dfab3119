/*
 * Runs one queued action per instance, with an integer code choosing the action, so that many
 * different callbacks can be posted as a single Runnable type. Codes 1 through 25, except 17,
 * relay ad events for three source families. A load failure becomes a WaterfallError sent to the
 * owner's LoadCallback, a loaded interstitial or rewarded ad becomes an AdResponse that is stored
 * on its source and then passed on, and a paid event is converted to a price for the owner's
 * listener. The other codes swap a rendering surface, point a video player at a new URI, complete
 * one-shot or set providers, run a command under a thread priority and policy, or complete a
 * future from a Callable. Owner and payload are cast without checks, so a pair that does not match
 * its code throws ClassCastException when run.
 */
package app.tasks

import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Process
import android.os.StrictMode
import android.view.Surface
import app.dispatch3.ImdbFetchTask
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import completion.FutureHolder
import components.OneShotProvider
import components.ProviderSet
import concurrent.DelegateFuture
import concurrent.PriorityThreadFactory
import errors.WaterfallError
import futures.ResultFuture
import inject.ValueProvider
import io.bidmachine.protobuf.Waterfall
import logging.CrashReporter
import mediation.AdResponse
import mediation.AdSource
import mediation.LoadCallback
import util.PrefsUtils
import video.VideoController
import java.util.concurrent.Callable

/**
 * Runnable that carries out one of several queued callbacks, chosen by [kind],
 * using [owner] as the receiver and [payload] as its argument.
 */
class DispatchTask(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val payload: Any?) : Runnable {
    /**
     * Each branch runs on whatever thread calls run(). Any kind not listed, including a negative
     * one, falls to the Callable branch at the end.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // The new texture and the Surface built from it are stored before listeners are
                // notified. The old texture and surface are released only after every listener has
                // moved to the new surface, so no listener is left drawing into a released
                // surface.
                val owner = owner as SurfaceRelay
                val surfaceTexture = payload as SurfaceTexture
                val old1 = owner.surfaceTexture
                val old2 = owner.surface
                val surface = Surface(surfaceTexture)
                owner.surfaceTexture = surfaceTexture
                owner.surface = surface
                // Each listener is cast to ImdbFetchTask and its target gets the new surface. A
                // listener of any other type throws partway through, after the new surface is
                // stored but before the old ones are released.
                val iterator: Iterator<*> = owner.listeners.iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as ImdbFetchTask).target.setSurface(surface)
                }
                // On the first swap both old values are null, so nothing is released.
                old1?.release()
                old2?.release()
            }
            1 -> {
                // Codes 1, 9 and 18 share the same listener type but cast its source to a
                // different family's StandardAdSource. Passing the wrong owner for a code fails at
                // this cast.
                val owner = owner as primaryads.AdLoadListener
                // The SDK error's code and message are carried into a WaterfallError of kind
                // LOAD_FAILED, and the callback receives it with the typed source.
                val p0 = payload as LoadAdError
                (owner.callback as LoadCallback).onLoadFailed(
                    owner.source as primaryads.StandardAdSource,
                    WaterfallError(WaterfallError.LOAD_FAILED, p0.getCode(), p0.getMessage())
                )
            }
            2 -> {
                // The paid value is converted by the PriceUtils of the same family as the
                // listener, here the primary one.
                val owner = owner as primaryads.AdPaidListener
                val payload = payload as AdValue
                owner.listener.onPaid(primaryads.PriceUtils.fromAdValue(payload))
            }
            3 -> {
                val owner = owner as primaryads.InterstitialLoadListener
                // A null ad is accepted. No price is read, setResponse receives null, and onLoaded
                // still fires, with a null response.
                val p0 = payload as AdManagerInterstitialAd?
                val f: AdSource = owner.source as primaryads.InterstitialAdSource
                var responseAdapter: AdResponse? = null
                if (p0 != null) {
                    // Field path that leads to the estimated price inside the loaded ad
                    val estimatedPrice: Waterfall.Result.EstimatedPrice =
                        primaryads.PriceUtils.readEstimatedPrice(p0, arrayOf("zzc", "zza", "a", "a", "k", "ae"))
                    // responseInfo is forced non-null, so a loaded ad without response info throws
                    // NullPointerException before setResponse or onLoaded is reached.
                    val responseInfo = p0.responseInfo
                    responseAdapter = AdResponse(estimatedPrice, responseInfo!!.toString())
                }
                // The source receives the response before the callback runs, so by the time
                // onLoaded executes the source already holds what it is given.
                f.setResponse(responseAdapter)
                (owner.callback as LoadCallback).onLoaded(f, responseAdapter)
            }
            4 -> {
                val owner = owner as primaryads.InterstitialLoadListener
                val p0 = payload as LoadAdError
                (owner.callback as LoadCallback).onLoadFailed(
                    owner.source as primaryads.InterstitialAdSource,
                    WaterfallError(WaterfallError.LOAD_FAILED, p0.getCode(), p0.getMessage())
                )
            }
            5 -> {
                val owner = owner as primaryads.InterstitialPaidListener
                val payload = payload as AdValue
                owner.listener.onPaid(primaryads.PriceUtils.fromAdValue(payload))
            }
            6 -> {
                val owner = owner as primaryads.RewardedLoadListener
                val p0 = payload as LoadAdError
                (owner.callback as LoadCallback).onLoadFailed(
                    owner.source as primaryads.RewardedAdSource,
                    WaterfallError(WaterfallError.LOAD_FAILED, p0.getCode(), p0.getMessage())
                )
            }
            7 -> {
                val owner = owner as primaryads.RewardedLoadListener
                // The rewarded branches pass a different field path to readEstimatedPrice than the
                // interstitial branches, and this path must stay paired with the RewardedAd type.
                val p0 = payload as RewardedAd?
                val f2: AdSource = owner.source as primaryads.RewardedAdSource
                var responseAdapter: AdResponse? = null
                if (p0 != null) {
                    val estimatedPrice: Waterfall.Result.EstimatedPrice =
                        primaryads.PriceUtils.readEstimatedPrice(p0, arrayOf("zzb", "zza", "b", "k", "ae"))
                    val responseInfo = p0.responseInfo
                    // As in the interstitial branch, a missing responseInfo throws here, and the
                    // source is then left without a response.
                    responseAdapter = AdResponse(estimatedPrice, responseInfo!!.toString())
                }
                // The order is the same as in the interstitial branch: store on the source, then
                // notify.
                f2.setResponse(responseAdapter)
                (owner.callback as LoadCallback).onLoaded(f2, responseAdapter)
            }
            8 -> {
                val owner = owner as primaryads.RewardedPaidListener
                val payload = payload as AdValue
                owner.listener.onPaid(primaryads.PriceUtils.fromAdValue(payload))
            }
            9 -> {
                val owner = owner as primaryads.AdLoadListener
                val p0 = payload as LoadAdError
                (owner.callback as LoadCallback).onLoadFailed(
                    owner.source as secondaryads.StandardAdSource,
                    WaterfallError(WaterfallError.LOAD_FAILED, p0.getCode(), p0.getMessage())
                )
            }
            10 -> {
                // This branch uses the secondary family's listener and PriceUtils. Codes 19, 22
                // and 25 do the same for the tertiary family.
                val owner = owner as secondaryads.AdPaidListener
                val payload = payload as AdValue
                owner.listener.onPaid(secondaryads.PriceUtils.fromAdValue(payload))
            }
            11 -> {
                // The listener type here is the primary family's, while the source is cast to the
                // secondary InterstitialAdSource. Only the source cast differs between codes 4, 11
                // and 21.
                val owner = owner as primaryads.InterstitialLoadListener
                val p0 = payload as LoadAdError
                (owner.callback as LoadCallback).onLoadFailed(
                    owner.source as secondaryads.InterstitialAdSource,
                    WaterfallError(WaterfallError.LOAD_FAILED, p0.getCode(), p0.getMessage())
                )
            }
            12 -> {
                val owner = owner as primaryads.InterstitialLoadListener
                // This is the same flow as code 3, but the price is read through the secondary
                // family's PriceUtils and the source is secondary.
                val p0 = payload as AdManagerInterstitialAd?
                val f3: AdSource = owner.source as secondaryads.InterstitialAdSource
                var responseAdapter: AdResponse? = null
                if (p0 != null) {
                    val estimatedPrice: Waterfall.Result.EstimatedPrice =
                        secondaryads.PriceUtils.readEstimatedPrice(p0, arrayOf("zzc", "zza", "a", "a", "k", "ae"))
                    val responseInfo = p0.responseInfo
                    responseAdapter = AdResponse(estimatedPrice, responseInfo!!.toString())
                }
                f3.setResponse(responseAdapter)
                (owner.callback as LoadCallback).onLoaded(f3, responseAdapter)
            }
            13 -> {
                val owner = owner as secondaryads.InterstitialPaidListener
                val payload = payload as AdValue
                owner.listener.onPaid(secondaryads.PriceUtils.fromAdValue(payload))
            }
            14 -> {
                val owner = owner as primaryads.RewardedLoadListener
                val p0 = payload as RewardedAd?
                val f4: AdSource = owner.source as secondaryads.RewardedAdSource
                var responseAdapter: AdResponse? = null
                if (p0 != null) {
                    val estimatedPrice: Waterfall.Result.EstimatedPrice =
                        secondaryads.PriceUtils.readEstimatedPrice(p0, arrayOf("zzb", "zza", "b", "k", "ae"))
                    val responseInfo = p0.responseInfo
                    responseAdapter = AdResponse(estimatedPrice, responseInfo!!.toString())
                }
                f4.setResponse(responseAdapter)
                (owner.callback as LoadCallback).onLoaded(f4, responseAdapter)
            }
            15 -> {
                val owner = owner as primaryads.RewardedLoadListener
                val p0 = payload as LoadAdError
                (owner.callback as LoadCallback).onLoadFailed(
                    owner.source as secondaryads.RewardedAdSource,
                    WaterfallError(WaterfallError.LOAD_FAILED, p0.getCode(), p0.getMessage())
                )
            }
            16 -> {
                val owner = owner as secondaryads.RewardedPaidListener
                val payload = payload as AdValue
                owner.listener.onPaid(secondaryads.PriceUtils.fromAdValue(payload))
            }
            17 -> {
                // If the controller has no player, the branch returns at once, with nothing
                // recorded and no failure reported.
                val owner = owner as VideoController
                val p0 = payload as Uri
                try {
                    val mediaPlayer = owner.player ?: return
                    // A failure while switching the source is reported and loading does not go ahead
                    runCatching {
                        mediaPlayer.setDataSource(p0)
                        // videoUri is recorded only after setDataSource succeeds, so a rejected
                        // URI never becomes the player's current one.
                        mediaPlayer.videoUri = p0
                    }.getOrThrow()
                    // A load failure of type Exception goes only to the player's own onError. A
                    // setDataSource failure, an Error thrown by load, or anything thrown by
                    // onError reaches the outer handler instead.
                    try {
                        mediaPlayer.load()
                    } catch (e: Exception) {
                        mediaPlayer.onError(PrefsUtils.toFailure(e))
                    }
                } catch (t: Throwable) {
                    // Failures that reach this handler are both recorded and reported to the
                    // controller through onPlaybackFailed.
                    CrashReporter.record(t)
                    owner.onPlaybackFailed(PrefsUtils.toFailure(t))
                }
            }
            18 -> {
                val owner = owner as primaryads.AdLoadListener
                val p0 = payload as LoadAdError
                (owner.callback as LoadCallback).onLoadFailed(
                    owner.source as tertiaryads.StandardAdSource,
                    WaterfallError(WaterfallError.LOAD_FAILED, p0.getCode(), p0.getMessage())
                )
            }
            19 -> {
                val owner = owner as tertiaryads.AdPaidListener
                val payload = payload as AdValue
                owner.listener.onPaid(tertiaryads.PriceUtils.fromAdValue(payload))
            }
            20 -> {
                val owner = owner as primaryads.InterstitialLoadListener
                val p0 = payload as AdManagerInterstitialAd?
                val f5: AdSource = owner.source as tertiaryads.InterstitialAdSource
                var responseAdapter: AdResponse? = null
                if (p0 != null) {
                    val estimatedPrice: Waterfall.Result.EstimatedPrice =
                        tertiaryads.PriceUtils.readEstimatedPrice(p0, arrayOf("zzc", "zza", "a", "a", "k", "ae"))
                    val responseInfo = p0.responseInfo
                    responseAdapter = AdResponse(estimatedPrice, responseInfo!!.toString())
                }
                f5.setResponse(responseAdapter)
                (owner.callback as LoadCallback).onLoaded(f5, responseAdapter)
            }
            21 -> {
                val owner = owner as primaryads.InterstitialLoadListener
                val p0 = payload as LoadAdError
                (owner.callback as LoadCallback).onLoadFailed(
                    owner.source as tertiaryads.InterstitialAdSource,
                    WaterfallError(WaterfallError.LOAD_FAILED, p0.getCode(), p0.getMessage())
                )
            }
            22 -> {
                val owner = owner as tertiaryads.InterstitialPaidListener
                val payload = payload as AdValue
                owner.listener.onPaid(tertiaryads.PriceUtils.fromAdValue(payload))
            }
            23 -> {
                val owner = owner as primaryads.RewardedLoadListener
                val p0 = payload as LoadAdError
                (owner.callback as LoadCallback).onLoadFailed(
                    owner.source as tertiaryads.RewardedAdSource,
                    WaterfallError(WaterfallError.LOAD_FAILED, p0.getCode(), p0.getMessage())
                )
            }
            24 -> {
                val owner = owner as primaryads.RewardedLoadListener
                val p0 = payload as RewardedAd?
                val f6: AdSource = owner.source as tertiaryads.RewardedAdSource
                var responseAdapter: AdResponse? = null
                if (p0 != null) {
                    val estimatedPrice: Waterfall.Result.EstimatedPrice =
                        tertiaryads.PriceUtils.readEstimatedPrice(p0, arrayOf("zzb", "zza", "b", "k", "ae"))
                    val responseInfo = p0.responseInfo
                    responseAdapter = AdResponse(estimatedPrice, responseInfo!!.toString())
                }
                f6.setResponse(responseAdapter)
                (owner.callback as LoadCallback).onLoaded(f6, responseAdapter)
            }
            25 -> {
                val owner = owner as tertiaryads.RewardedPaidListener
                val payload = payload as AdValue
                owner.listener.onPaid(tertiaryads.PriceUtils.fromAdValue(payload))
            }
            26 -> {
                // The delegate can be set only once: anything other than the UNSET marker means
                // provide has already happened, and a second call throws.
                val owner = owner as OneShotProvider<Any?>
                val provider = payload as ValueProvider<Any>
                if (owner.delegate !== OneShotProvider.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Under the owner's lock, the waiting handler is taken and cleared, and the
                // delegate is stored. The handler is then notified outside the lock.
                val deferred = synchronized(owner) {
                    val d = owner.handler
                    owner.handler = null
                    owner.delegate = provider
                    d
                }
                deferred.onProvided(provider)
            }
            27 -> {
                // Providers added before values exist are queued in pending. After that, each one
                // is resolved immediately.
                val owner = owner as ProviderSet<Any?>
                val provider = payload as ValueProvider<Any>
                synchronized(owner) {
                    // Until the values are initialized, providers are kept to be resolved later
                    if (owner.values == null) {
                        owner.pending.add(provider)
                    } else {
                        // provider.get() runs while the set's lock is held, so a slow provider
                        // delays other adds to the same set through this branch.
                        owner.values!!.add(provider.get())
                    }
                }
            }
            28 -> {
                val owner = owner as PriorityThreadFactory
                val command = payload as Runnable
                // The priority and StrictMode policy are applied to the current thread before the
                // command runs and are never reset afterwards, so they stay on that thread for
                // later work.
                Process.setThreadPriority(owner.priority)
                val policy = owner.threadPolicy
                // With no policy configured, the thread keeps whatever StrictMode policy it
                // already had.
                policy?.let {
                    StrictMode.setThreadPolicy(it)
                }
                command.run()
            }
            else -> {
                // The holder's future is cast to DelegateFuture and completed with either the
                // callable's result or its Exception.
                val callable = owner as Callable<*>
                val s: ResultFuture<Any?> = (payload as FutureHolder).future as DelegateFuture<Any?>
                try {
                    // An Error thrown by call() is not caught, so it propagates out of run() and
                    // leaves the future incomplete.
                    s.set(callable.call())
                } catch (e: Exception) {
                    s.setException(e)
                }
            }
        }
    }
}
