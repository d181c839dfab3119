/*
 * A single adapter implements many unrelated callback interfaces and forwards each callback to the
 * one object held in target, cast to the type that callback needs. Which methods work therefore
 * depends on what target holds, and a mismatched call throws ClassCastException. Every constructor
 * only stores its argument in target. The larger paths are the ad-phase handlers (I, m, w, p),
 * which update a mediation object's phase list and state flags, and o, which marks an ad response
 * Busy or Idle, caches it with price-based eviction, and only then delivers or releases it.
 */
package ads.listener

import Fd.q_2
import Fd.s_2

import We.S_2

import android.content.IntentSender

import com.android.installreferrer.api.InstallReferrerStateListener
import com.bytedance.sdk.openadsdk.api.init.PAGBidCallback
import com.bytedance.sdk.openadsdk.api.init.PAGBidError
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.vungle.ads.nativead.NativeVideoListener

import f6.i_2

import app.ads3.y_2
import app.ads3.z_2

import http.k

import io.bidmachine.AdObjectImpl
import io.bidmachine.AdProcessCallback
import io.bidmachine.AdResponse
import io.bidmachine.B_2
import io.bidmachine.NetworkAdUnitManager
import io.bidmachine.e0_2
import io.bidmachine.h0_2
import io.bidmachine.iab.vast.activity.VastActivity
import io.bidmachine.protobuf.AdCachePlacementControl
import io.bidmachine.t0_2
import io.bidmachine.u0_2

import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.Optional
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

import n.D_2
import n.w_2

import o.h1_2
import o.j0_2
import o.j_2
import o.n_2

import of.g_2
import of.h_2
import of.l
import of.x_2

import app.privacy.Q_2

/**
 * target is the one object every callback forwards to and is never reassigned, so each instance
 * serves only the interfaces whose casts match it.
 */
class AdCallbackAdapter(
    @JvmField val target: Any?
) : PAGBidCallback, PAGNativeAdInteractionListener, i_2,
    z_2, NativeVideoListener, Sd.b_2, InstallReferrerStateListener,
    B_2, j0_2, w_2, n_2, xb.a_2, h_2, g_2, l, rd.c_2, rb.l {

    override fun onAdDismissed() {
    }

    /**
     * When field e of the target is null, the impression is not reported.
     */
    override fun onAdShowed() {
        val adCallback = (target as f5.k).e
        adCallback?.reportAdImpression()
    }

    override fun onAdClicked() {
        val adCallback = (target as f5.k).e
        adCallback?.reportAdClicked()
    }

    override fun onBiddingTokenCollected(biddingToken: String) {
        (target as SignalCallbacks).onSuccess(biddingToken)
    }

    /**
     * The bid error's code and message are carried into an AdError, with "com.pangle.ads" as the
     * domain.
     */
    override fun onBiddingTokenFailed(error: PAGBidError) {
        val errorCode = error.getCode()
        val errorMessage = error.getMessage()
        (target as SignalCallbacks).onFailure(
            AdError(errorCode, errorMessage, "com.pangle.ads")
        )
    }

    /**
     * The response code goes to h0_2 on a new thread, so this callback returns without waiting for
     * that work.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val runnable = h0_2(this, responseCode)
        Thread(runnable).start()
    }

    override fun onInstallReferrerServiceDisconnected() {
        // No implementation needed
    }

    override fun I(adPhaseController: y_2) {
        val targetMediationAd = target as gd.c_2
        E4.b_2.j(targetMediationAd.c, "onAdPhaseLoaded (%s)", false, adPhaseController)

        val phases = targetMediationAd.f
        // Completion is reached when the phase list is empty or every phase's c.g() is true. For
        // example, with two phases where one reports false, nothing happens. The ad reaches b.t
        // only if e.d(true) also returns true.
        if (phases.isEmpty() || phases.all { (it as y_2).c.g() }) {
            targetMediationAd.f(null)
            if (targetMediationAd.e.d(true)) {
                targetMediationAd.b.t(targetMediationAd)
            }
        }
    }

    override fun m(
        adPhaseController: y_2,
        error: Fd.f_2
    ) {
        val targetMediationAd = target as gd.c_2
        val tn = targetMediationAd.c
        val listener = targetMediationAd.b

        E4.b_2.j(tn, "onAdPhaseFailToLoad (%s) - %s", true, adPhaseController, error)
        E4.b_2.j(targetMediationAd.c, "removeAndDestroyAdPhaseController (%s)", false, adPhaseController)
        // The failed phase is removed from f and passed to g before the state is read, so the
        // later checks see the list without it.
        targetMediationAd.f.remove(adPhaseController)
        targetMediationAd.g(adPhaseController)

        val state = targetMediationAd.e
        // If e.g() is true and flag d is set, the failure is reported through b with the cache
        // type. Otherwise, if r() holds, the auction may be told the ad expired. If e.g() is
        // false, the listener hears of the failure only when e.d(false) returns true.
        if (state.g()) {
            if (state.d.get()) {
                targetMediationAd.b(
                    Fd.f_2(
                        "Fail to load after show (CacheType - ${targetMediationAd.a.a}) - $error"
                    )
                )
            } else if (state.r()) {
                // The auction is held weakly, so a collected auction returns null and skips the
                // expiry notice.
                val targetAuction = (listener.b as WeakReference<*>).get() as Uc.h_2?
                if (targetAuction != null && targetAuction.f.r()) {
                    E4.b_2.j(targetAuction.b, "notifyAdExpired", false)
                    q_2.a(Uc.a_2(targetAuction, 2))
                }
            }
        } else if (state.d(false)) {
            listener.u(targetMediationAd, error)
        }
    }

    override fun w(adPhaseController: y_2, error: Fd.f_2) {
        val targetMediationAd = target as gd.c_2
        val tn = targetMediationAd.c

        E4.b_2.j(
            tn,
            "onAdPhaseCommitVisibleFailed (%s) - %s", true,
            adPhaseController,
            error
        )
        // Nothing beyond the log happens unless e.l() returns true.
        if (!targetMediationAd.e.l()) return

        val listener = targetMediationAd.b
        val targetAuction = (listener.b as WeakReference<*>).get() as Uc.h_2?
        targetAuction?.i(error)

        val nextReadyAdPhasePending = targetMediationAd.m
        val callback = gd.b_2(nextReadyAdPhasePending, targetMediationAd, null)
        val callbackWrapper = Bb.e_2.a(callback)
        // With no pending phase in m the callback runs at once. Otherwise the loader first
        // receives the SDK taken from m.v().c along with the wrapped callback.
        if (nextReadyAdPhasePending == null) {
            callbackWrapper.invoke()
        } else {
            val loader = targetMediationAd.k
            val targetSDK = nextReadyAdPhasePending.v().c
            loader.U(targetSDK, null, callbackWrapper)
        }
    }

    override fun p(adPhaseController: y_2) {
        val targetMediationAd = target as gd.c_2
        E4.b_2.j(targetMediationAd.c, "onAdPhaseCommitVisible (%s)", false, adPhaseController)
        targetMediationAd.j(adPhaseController)
    }

    override fun b(menu: n.l?, allMenusAreClosing: Boolean) {
        // For a D_2 menu, c(false) is called before the close is forwarded. Forwarding is skipped
        // when target's e is null.
        if (menu is D_2) {
            menu.z.k().c(false)
        }

        (target as j_2).e?.b(menu, allMenusAreClosing)
    }

    override fun convert(value: Any?): Any? {
        // A null conversion result becomes Optional.empty.
        return Optional.ofNullable((target as l).convert(value as S_2?))
    }

    constructor(intentSender: IntentSender) : this(intentSender as Any?) {}

    /**
     * This method and the other timing methods below ignore their arguments and return fixed
     * values.
     */
    override fun a(startTimeUs: Long, endTimeUs: Long): Long {
        return endTimeUs
    }

    override fun k(): Long {
        return 0
    }

    override fun d(startTimeUs: Long, endTimeUs: Long): Long {
        return -9223372036854775807L
    }

    override fun l(endTimeUs: Long, defaultDurationUs: Long): Long {
        return 1
    }

    override fun c(endTimeUs: Long, defaultDurationUs: Long): Long {
        return 0
    }

    override fun j(): Boolean {
        return true
    }

    /**
     * The nullable cast lets a null target pass through as null.
     */
    override fun e(endTimeUs: Long): g6.j_2? {
        return target as g6.j_2?
    }

    override fun h(endTimeUs: Long): Long {
        return 0x1L
    }

    override fun n(volume: Boolean) {
        val adObject = target as AdObjectImpl
        adObject.getUnifiedAd().e(volume)
    }

    override fun a() {
        val holder = target as rd.g_2
        // Both fields are handed on in this order: a to F, then b to k0.
        s_2.F(holder.a)
        s_2.k0(holder.b)
    }

    /**
     * Nothing happens when the activity's e is null. Otherwise a Q_2 is posted through k.k if a
     * view exists, and processFinished is called either way.
     */
    fun A(vastRequest: rb.h_2) {
        val vastActivity = target as VastActivity
        val listener = vastActivity.e
        listener?.let {
            val vastView = it.b
            vastView?.let { view ->
                k.k(Q_2(view, 1))
            }
            ((it.a as e0_2).b as AdProcessCallback).processFinished()
        }
    }

    override fun o(response: AdResponse) {
        val requestManager = target as h1_2
        // The request counts as released when either atomic flag is set or its weakly held object
        // has been collected. The status is set before caching so the eviction scan below sees it.
        val released = (requestManager.g as AtomicBoolean).get() ||
                (requestManager.f as AtomicBoolean).get() ||
                (requestManager.e as WeakReference<*>).get() == null
        response.setStatus(if (released) u0_2.Idle else u0_2.Busy)

        // Cache the response, evicting an older one once the placement's limits are reached
        val cache = t0_2.a()
        if (response.canCache()) {
            ib.a_2.b("AdResponseManager", io.bidmachine.c_2(18, response))
            // Scanning and changing cache.b happen under the lock on cache.a.
            synchronized(cache.a) {
                val parameters = response.adRequestParameters
                val responses = cache.b
                val size = responses.size
                var firstBusy: AdResponse? = null
                var cheapestIdle: AdResponse? = null
                var busyCount = 0
                var matchedCount = 0
                var index = 0
                // Only entries whose parameters match are counted. The scan tracks the
                // lowest-priced Idle entry, where a strict comparison keeps the earliest on ties,
                // plus the first Busy entry and the Busy count.
                while (index < size) {
                    val cached = responses[index] as AdResponse
                    index++
                    if (!parameters.isParametersMatched(cached.adRequestParameters)) {
                        continue
                    }
                    matchedCount++
                    if (cached.status == u0_2.Idle) {
                        if (cheapestIdle == null || cheapestIdle.price > cached.price) {
                            cheapestIdle = cached
                        }
                        continue
                    }
                    if (cached.status == u0_2.Busy) {
                        busyCount++
                        if (firstBusy == null) {
                            firstBusy = cached
                        }
                    }
                }

                val toEvict: AdResponse?
                if (response.status == u0_2.Busy && firstBusy != null) {
                    val retainControl =
                        t0_2.d.get(parameters.adsType.getName()) as AdCachePlacementControl?
                    val maxRetainCount = retainControl?.maxRetainCount ?: 0
                    // The Busy limit is maxRetainCount, or 2 when it is unset or at most 0. At the
                    // limit the first Busy entry is set to Idle and becomes the candidate unless
                    // the cheapest Idle costs no more than it. For example, with busy prices 3 and
                    // 5 and cheapest idle 4, the entry priced 3 is chosen.
                    if (busyCount >= (if (maxRetainCount <= 0) 2 else maxRetainCount)) {
                        firstBusy.setStatus(u0_2.Idle)
                        toEvict = if (cheapestIdle != null && !(cheapestIdle.price > firstBusy.price)) {
                            cheapestIdle
                        } else {
                            firstBusy
                        }
                    } else {
                        toEvict = cheapestIdle
                    }
                } else {
                    toEvict = cheapestIdle
                }

                val sizeControl =
                    t0_2.d.get(parameters.adsType.getName()) as AdCachePlacementControl?
                val maxCacheSize = sizeControl?.maxCacheSize ?: 0
                // The size limit is maxCacheSize, or 8 when unset. When full, the new response
                // replaces the candidate only if its price is at least as high. For example, a
                // candidate at 1.0 against a newcomer at 0.8 leaves the newcomer uncached. Below
                // the limit, or with no candidate, the response is simply added.
                if (matchedCount >= (if (maxCacheSize <= 0) 8 else maxCacheSize) && toEvict != null) {
                    if (response.price >= toEvict.price) {
                        toEvict.notifyExpired(true)
                        cache.b.remove(toEvict)
                        cache.b.add(response)
                    }
                } else {
                    cache.b.add(response)
                }
            }
        }

        // A released response has already been cached by this point, and it is not delivered.
        if (released) {
            response.release()
            return
        }
        val adNetworkAdUnitManager = requestManager.d as NetworkAdUnitManager
        adNetworkAdUnitManager.notifyNetworkAuctionResult(response.winnerNetworkAdUnit)
        // The auction URL is set on the request before the response is processed. With no pending
        // request the response is marked Idle. Both paths end in c().
        val request = requestManager.d()
        if (request != null) {
            val auction = request as io.bidmachine.g_2
            val adRequest = auction.c
            adRequest.setAuctionUrl(auction.a)
            adRequest.processApiRequestSuccess(response)
        } else {
            response.setStatus(u0_2.Idle)
        }
        requestManager.c()
    }

    /**
     * Each video event maps one-to-one onto the matching call on the target's b.
     */
    override fun onVideoEnd() {
        (target as i5.f_2).b.onVideoComplete()
    }

    override fun onVideoMute() {
        (target as i5.f_2).b.onVideoMute()
    }

    override fun onVideoPause() {
        (target as i5.f_2).b.onVideoPause()
    }

    override fun onVideoPlay() {
        (target as i5.f_2).b.onVideoPlay()
    }

    override fun onVideoUnmute() {
        (target as i5.f_2).b.onVideoUnmute()
    }

    override fun g(startTimeUs: Long, endTimeUs: Long): Long {
        return 0
    }

    override fun getTimeUs(endTimeUs: Long): Long {
        return 0
    }

    override fun f(): Type? {
        return target as Type?
    }

    /**
     * The no-argument constructor stores a freshly built Aa.D_2.
     */
    constructor() : this(Aa.D_2(false, 5, 1.0f, 2))

    @Suppress("UNCHECKED_CAST")
    override fun i(call: of.e_2, result: of.Q_2) {
        val future = target as CompletableFuture<Any?>
        // The future completes with result.b when result.a.k() is true. Otherwise it completes
        // exceptionally with a De.w_2 built from the result.
        if (result.a.k()) {
            future.complete(result.b)
        } else {
            future.completeExceptionally(De.w_2(result))
        }
    }

    override fun C(call: of.e_2, error: Throwable) {
        (target as of.i_2).completeExceptionally(error)
    }

    override fun E(request: x_2): Any {
        val targetCompletableFuture = of.i_2(request)
        // A Z3.a_2 wrapping the new future is registered on the request, and the future is
        // returned to the caller.
        request.s(Z3.a_2(29, targetCompletableFuture))
        return targetCompletableFuture
    }

    override fun r() {
        val adView = target as ob.B_2
        // The same error goes to o.A, then to n.k, and then n.e is called. Each call is skipped
        // when its field is null.
        val error = lb.b_2(5, "Close button clicked")
        adView.o?.A(error)
        adView.n?.k(adView, error)
        adView.n?.e(adView)
    }

    /**
     * The viewability event passes a null error here, while v wraps error.a into a Yd.a_2 with
     * code 108.
     */
    override fun u(event: Wd.a_2) {
        (target as AdObjectImpl).adProcessCallback.onVisibilityTrackerViewabilityEvent(event, null)
    }

    override fun t(error: Yd.a_2) {
        val requestManager = target as h1_2
        val adNetworkAdUnitManager = requestManager.d as NetworkAdUnitManager
        // The network unit manager gets a null auction result and is told to clear its auction.
        // Only then does the pending request, if any, receive the failure. c() runs in every case.
        adNetworkAdUnitManager.notifyNetworkAuctionResult(null)
        adNetworkAdUnitManager.notifyNetworkClearAuction()
        val request = requestManager.d()
        if (request != null) {
            val auction = request as io.bidmachine.g_2
            auction.c.processApiRequestLoadedFail(auction.b, error)
        }
        requestManager.c()
    }

    override fun s(subMenu: n.l?): Boolean {
        val presenter = this.target as j_2
        // The presenter's own menu c returns false without asking the callback. Other menus get
        // false when no callback is set.
        if (subMenu === presenter.c) {
            return false
        }
        val callback = presenter.e
        return callback?.s(subMenu) ?: false
    }

    override fun v(event: Wd.a_2, error: Fd.f_2) {
        (target as AdObjectImpl).adProcessCallback.onVisibilityTrackerViewabilityEvent(
            event,
            Yd.a_2(108, error.a)
        )
    }

    override fun q() {
    }

    override fun x() {
    }

    /**
     * Requires target to be an IntentSender, as the IntentSender constructor provides.
     */
    fun createRequest(): g.j_2 {
        return g.j_2(target as IntentSender, null, 0, 0)
    }

    fun unwrap(): Any? {
        return target
    }

    constructor(config: nd.e_2) : this(config as Any?)
}
