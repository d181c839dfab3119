/*
 * Loads, shows, pauses and destroys a fullscreen ad along the flow selected by adType: an MRAID
 * creative, or a reserved ad found through a GamAdSource registry and required to be a WebAd or a
 * RewardedAd. In the reserved-ad flows, loadAd checks the required mediation parameters, binds the
 * found ad to an AdTaskRunnable listener and reports load success. In the MRAID flow, loadAd hands
 * the creative markup to an MraidLoadTask. showAd reads the objects that loadAd left in the
 * mutable ad and listener fields, checks their state and then either starts MraidActivity or posts
 * a ShowAdTask to the UI thread. Because of this, loadAd must run before showAd, and destroy
 * clears those fields so a later showAd fails instead of reusing the objects.
 */
package adapters

import actions.DestroyCallback
import android.os.Handler
import android.os.Looper
import core.ErrorResult
import core.LogTarget
import app.playback.MediaPlayerBase
import adapters.AdTaskRunnable
import gam.GamAdRegistry
import gam.MissingAdMessage
import gamads.RewardedAd
import gamads.WebAd
import iab.IabError
import intents.IntentUtils
import io.bidmachine.AdProcessCallback
import io.bidmachine.ContextProvider
import io.bidmachine.NetworkAdUnit
import io.bidmachine.RendererConfiguration
import io.bidmachine.g0_2
import io.bidmachine.iab.mraid.MraidActivity
import java.lang.ref.WeakReference
import jobs.ReleaseTask
import loaders.GamAdSource
import messages.ExceptionMessage
import mraid.MraidInterstitial
import mraid.MraidLog
import mraid.MraidType
import omsdk.MraidOmSession
import shared.TaskRunner
import state.States
import tasks.ShowAdTask
import unified.AdRenderer
import unified.FullscreenAdCallback
import unified.FullscreenAdRequestParams
import unified.UnifiedMediationParams
import utils.Logger
import utils.UiUtils

class NetworkAdRenderer : AdRenderer<FullscreenAdCallback, FullscreenAdRequestParams> {
    /**
     * Each when matches 0 to the MRAID flow and 1 to the interstitial flow; any other value
     * reaches the rewarded branch of loadAd, showAd and destroy, while pause acts only for 1 and
     * 2.
     */
    @JvmField
    val adType: Int

    /**
     * Holds a GamAdSource for the reserved-ad flows and an MraidType for MRAID; each branch casts
     * it back to the type it expects.
     */
    @JvmField
    val source: Any

    constructor(source: GamAdSource, adType: Int) : super() {
        this.adType = adType
        this.source = source
    }

    /**
     * The MRAID constructor fixes adType, so the MraidType stored in source is never cast to
     * GamAdSource.
     */
    constructor(mraidType: MraidType) : super() {
        adType = AD_TYPE_MRAID
        source = mraidType
    }

    /**
     * Holds the MraidOmSession in the MRAID flow when OMSDK is on, or the bound WebAd or
     * RewardedAd in the other flows; destroy sets it back to null.
     */
    @JvmField
    var ad: Any? = null

    /**
     * Holds the AdTaskRunnable in the reserved-ad flows; in the MRAID flow, showAd and destroy
     * read it as an MraidInterstitial.
     */
    @JvmField
    var listener: Any? = null

    override fun loadAd(
        contextProvider: ContextProvider,
        callback: FullscreenAdCallback,
        requestParams: FullscreenAdRequestParams,
        mediationParams: UnifiedMediationParams,
        networkAdUnit: NetworkAdUnit,
    ) {
        when (adType) {
            AD_TYPE_MRAID -> {
                val mraidParams = MraidParams(mediationParams)
                // When validate returns false, this branch does nothing more.
                if (mraidParams.validate(callback)) {
                    // checkNotNull throws IllegalStateException if creativeAdm is still null after
                    // validation.
                    var creativeAdm = checkNotNull(mraidParams.creativeAdm)
                    val applicationContext = contextProvider.applicationContext
                    // With OMSDK on, the session is kept in ad so that destroy can release it, and
                    // the markup to load is replaced by the result of injectScript.
                    if (mraidParams.omsdkEnabled) {
                        val omSession = MraidOmSession(false)
                        ad = omSession
                        creativeAdm = omSession.injectScript(creativeAdm)
                    }
                    // The task receives this renderer and the markup, which may have been
                    // modified, and it is run through TaskRunner.
                    TaskRunner.execute(
                        MraidLoadTask(this, mraidParams, applicationContext, callback, creativeAdm),
                    )
                }
            }

            AD_TYPE_GAM_INTERSTITIAL -> {
                val dispatcher = callback as MediaPlayerBase
                val adUnitId = mediationParams.getValue("ad_unit_id")
                val str = mediationParams.getValue("score")
                val priceStr = mediationParams.getValue("price")
                // The checks run in order and only the first failure is reported; for example,
                // with ad_unit_id set and score empty, the error names score even if price is also
                // missing.
                when {
                    adUnitId.isNullOrEmpty() -> dispatcher.onLoadFailed(ErrorResult.missingParameter("ad_unit_id"))

                    str.isNullOrEmpty() -> dispatcher.onLoadFailed(ErrorResult.missingParameter("score"))

                    priceStr.isNullOrEmpty() -> dispatcher.onLoadFailed(ErrorResult.missingParameter("price"))

                    else -> {
                        // The listener is stored before the lookup so that showAd can find it, and
                        // it is kept even if the lookup then fails.
                        val adListener = AdTaskRunnable(callback, this)
                        listener = adListener
                        val gamSource = this.source as GamAdSource
                        val mraidAd = (gamSource.registry as GamAdRegistry).findAd(networkAdUnit)
                        if (mraidAd != null) {
                            // Only a WebAd is accepted. The ad holds the listener by
                            // WeakReference, so the strong reference in the listener field keeps
                            // the listener reachable. Success is then reported through the
                            // callback cast to g0_2.
                            if (mraidAd is WebAd) {
                                mraidAd.listenerRef = WeakReference(adListener)
                                ad = mraidAd
                                ((callback as g0_2).b as AdProcessCallback).processLoadSuccess()
                            } else {
                                // A reserved ad of the wrong type is failed through GamAdSource,
                                // with the ad object passed along.
                                GamAdSource.notifyLoadFailed(
                                    adListener,
                                    mraidAd,
                                    ErrorResult.internal("InternalGAM object has an incompatible ad type"),
                                )
                            }
                        } else {
                            // A missing reservation is logged first and then failed with a null
                            // ad.
                            Logger.log(gamSource.logTarget as LogTarget, MissingAdMessage(networkAdUnit, 2))
                            val exception = "Can't find reserved GAMAd by NetworkAdUnit"
                            GamAdSource.notifyLoadFailed(
                                adListener,
                                null,
                                ErrorResult.internal(exception),
                            )
                        }
                    }
                }
            }

            else -> {
                // Same steps as the interstitial branch, except that the reserved ad must be a
                // RewardedAd.
                val dispatcher = callback as MediaPlayerBase
                val adUnitId = mediationParams.getValue("ad_unit_id")
                val str = mediationParams.getValue("score")
                val priceStr = mediationParams.getValue("price")
                when {
                    adUnitId.isNullOrEmpty() -> dispatcher.onLoadFailed(ErrorResult.missingParameter("ad_unit_id"))

                    str.isNullOrEmpty() -> dispatcher.onLoadFailed(ErrorResult.missingParameter("score"))

                    priceStr.isNullOrEmpty() -> dispatcher.onLoadFailed(ErrorResult.missingParameter("price"))

                    else -> {
                        val adListener = AdTaskRunnable(callback, this)
                        listener = adListener
                        val gamSource = this.source as GamAdSource
                        val mraidAd = (gamSource.registry as GamAdRegistry).findAd(networkAdUnit)
                        if (mraidAd != null) {
                            if (mraidAd is RewardedAd) {
                                mraidAd.listenerRef = WeakReference(adListener)
                                ad = mraidAd
                                ((callback as g0_2).b as AdProcessCallback).processLoadSuccess()
                            } else {
                                GamAdSource.notifyLoadFailed(
                                    adListener,
                                    mraidAd,
                                    ErrorResult.internal("InternalGAM object has an incompatible ad type"),
                                )
                            }
                        } else {
                            Logger.log(gamSource.logTarget as LogTarget, MissingAdMessage(networkAdUnit, 1))
                            val exception = "Can't find reserved GAMAd by NetworkAdUnit"
                            GamAdSource.notifyLoadFailed(
                                adListener,
                                null,
                                ErrorResult.internal(exception),
                            )
                        }
                    }
                }
            }
        }
    }

    override fun showAd(
        contextProvider: ContextProvider,
        callback: FullscreenAdCallback,
        configuration: RendererConfiguration,
    ) {
        when (adType) {
            AD_TYPE_MRAID -> {
                // The MRAID show fails when the interstitial is null, is not loaded, has no view,
                // or already has its isShown flag set.
                val interstitial = listener as MraidInterstitial?
                if (interstitial == null) {
                    val exception = "MRAID fullscreen object is null"
                    val adError = ErrorResult.internal(exception)
                    (callback as MediaPlayerBase).onShowFailed(adError)
                } else if (interstitial.isLoaded && interstitial.view != null) {
                    // Once isShown is set, a further showAd call fails here instead of starting
                    // another activity.
                    if (interstitial.isShown.get()) {
                        val adError = ErrorResult.internal("MRAID fullscreen object is already was shown")
                        (callback as MediaPlayerBase).onShowFailed(adError)
                    } else {
                        val context = contextProvider.context
                        val interstitialType = source as MraidType
                        val interstitialId = interstitial.id
                        // With no context, the failure goes to interstitial.onShowFailed with
                        // IabError code 2 instead of to the callback.
                        if (context == null) {
                            MraidLog.error(
                                "MraidActivity",
                                "Context is null during showing MraidActivity",
                            )
                            interstitial.onShowFailed(IabError(2, "Context is null during showing MraidActivity"))
                        } else {
                            try {
                                // The interstitial is put into MraidActivity.e under its id before
                                // the activity starts, and the intent carries that id and the
                                // MraidType. If any step throws, the failure goes to the
                                // interstitial and the entry is removed again.
                                MraidActivity.e.put(interstitialId, interstitial)
                                val intent = IntentUtils.create(context, MraidActivity::class.java)
                                intent.putExtra("InterstitialId", interstitialId)
                                intent.putExtra("InterstitialType", interstitialType)
                                context.startActivity(intent)
                            } catch (throwable: Throwable) {
                                MraidLog.errorLazy("MraidActivity", ExceptionMessage(13, throwable))
                                interstitial.onShowFailed(
                                    IabError.fromException("Exception during showing MraidActivity", throwable),
                                )
                                MraidActivity.e.remove(interstitialId)
                            }
                        }
                    }
                } else {
                    val adError = ErrorResult.internal("MRAID fullscreen object is not ready")
                    (callback as MediaPlayerBase).onShowFailed(adError)
                }
            }

            AD_TYPE_GAM_INTERSTITIAL -> {
                // A missing activity fails the show before the ad is examined.
                val activity = contextProvider.activity
                if (activity == null) {
                    val adError = ErrorResult.internal("Activity is null")
                    (callback as MediaPlayerBase).onShowFailed(adError)
                } else {
                    val gd = ad as WebAd?
                    if (gd == null) {
                        (callback as MediaPlayerBase).onShowFailed(
                            ErrorResult.internal("InternalGAM interstitial object is null"),
                        )
                    } else if (gd.state == 6) {
                        (callback as MediaPlayerBase).onShowFailed(
                            ErrorResult.internal("InternalGAM interstitial object is expired"),
                        )
                    } else if (gd.state == 3) {
                        val adListener = listener as AdTaskRunnable?
                        if (adListener == null) {
                            val exception = "InternalGAM interstitial listener is null"
                            val adError = ErrorResult.internal(exception)
                            (callback as MediaPlayerBase).onShowFailed(adError)
                        } else {
                            // ShowAdTask is run through runOnUiThread with the ad, the activity
                            // and the stored listener.
                            UiUtils.runOnUiThread(ShowAdTask(20, gd, activity, adListener))
                        }
                    } else {
                        val exception = "InternalGAM interstitial object not loaded"
                        val adError = ErrorResult.internal(exception)
                        (callback as MediaPlayerBase).onShowFailed(adError)
                    }
                }
            }

            else -> {
                val activity = contextProvider.activity
                if (activity == null) {
                    val adError = ErrorResult.internal("Activity is null")
                    (callback as MediaPlayerBase).onShowFailed(adError)
                } else {
                    // Same state checks as the interstitial branch, applied to the RewardedAd.
                    val gd = ad as RewardedAd?
                    when {
                        gd == null -> {
                            (callback as MediaPlayerBase).onShowFailed(
                                ErrorResult.internal("InternalGAM rewarded object is null"),
                            )
                        }

                        gd.state == 6 -> {
                            (callback as MediaPlayerBase).onShowFailed(
                                ErrorResult.internal("InternalGAM rewarded object is expired"),
                            )
                        }

                        gd.state == 3 -> {
                            val adListener = listener as AdTaskRunnable?
                            if (adListener == null) {
                                (callback as MediaPlayerBase).onShowFailed(
                                    ErrorResult.internal("InternalGAM rewarded listener is null"),
                                )
                            } else {
                                UiUtils.runOnUiThread(ShowAdTask(20, gd, activity, adListener))
                            }
                        }

                        else -> {
                            (callback as MediaPlayerBase).onShowFailed(
                                ErrorResult.internal("InternalGAM rewarded object not loaded"),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The MRAID flow and adType values other than 1 and 2 do nothing on pause.
     */
    override fun pause() {
        when (adType) {
            AD_TYPE_GAM_INTERSTITIAL -> (ad as WebAd?)?.pause()
            AD_TYPE_GAM_REWARDED -> (ad as RewardedAd?)?.pause()
        }
    }

    override fun destroy() {
        when (adType) {
            AD_TYPE_MRAID -> {
                // When a session exists, its release is scheduled through runOnUiThread, given a
                // Handler on the calling thread's looper or on the main looper when that thread
                // has none, and ad is cleared at once.
                val omSession = ad as MraidOmSession?
                if (omSession != null) {
                    val onReleased = DestroyCallback(6, this)
                    val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
                    UiUtils.runOnUiThread(ReleaseTask(12, omSession, onReleased, handler))
                    ad = null
                } else {
                    // Errors from destroy are logged and not rethrown, so listener is still
                    // cleared afterwards.
                    try {
                        (listener as MraidInterstitial?)?.destroy()
                    } catch (e: Throwable) {
                        Logger.logError(e)
                    }
                    listener = null
                }
            }

            AD_TYPE_GAM_INTERSTITIAL -> {
                // listener is cleared first. For state 0, wasShown is false without consulting
                // States; otherwise it is true when States.ordinalOf returns 4 or more, and that
                // flag is passed to destroy.
                listener = null
                (ad as WebAd?)?.let {
                    val wasShown: Boolean
                    val status = it.state
                    wasShown = status != 0 && States.ordinalOf(status) >= 4
                    it.destroy(wasShown)
                    ad = null
                }
            }

            else -> {
                // Same teardown as the interstitial branch, applied to the RewardedAd.
                listener = null
                (ad as RewardedAd?)?.let {
                    val wasShown: Boolean
                    val status = it.state
                    wasShown = status != 0 && States.ordinalOf(status) >= 4
                    it.destroy(wasShown)
                    ad = null
                }
            }
        }
    }

    // Which ad flow this renderer drives
    private companion object {
        const val AD_TYPE_MRAID = 0
        const val AD_TYPE_GAM_INTERSTITIAL = 1
        /**
         * Only pause matches this constant; the other when expressions reach the rewarded flow
         * through else.
         */
        const val AD_TYPE_GAM_REWARDED = 2
    }
}
