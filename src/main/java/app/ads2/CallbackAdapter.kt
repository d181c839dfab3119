/*
 * Bundles several unrelated callback interfaces into one class that carries four untyped values.
 * Each callback casts those values back to the types it expects, then either does its own work or
 * hands them to a static method. The secondary constructors fix the slot order for native-ad
 * loading and for video track selection. A caller must build the adapter with values laid out for
 * the callback that will fire, because a slot holding another type throws ClassCastException at
 * the cast.
 */
package app.ads2

import ads.revenue.AdRevenueListener
import android.app.Activity
import android.graphics.Point
import android.util.Log
import android.view.View
import androidx.fragment.app.W_2
import androidx.fragment.app.s0_2
import androidx.fragment.app.x0_2
import app.billing.PurchaseRecord
import app.billing.PurchasesResponseCallback
import app.billing.QueryResult
import app.collect.ListFactory
import app.collect.ReadOnlyList
import app.completion.CompletionSignal
import app.completion.CompletionTarget
import app.logging.DebugLog
import app.media.FormatGroup
import app.mediautil.MathUtil
import app.purchase.PurchaseSession
import app.signal.CancelListener
import app.store.PurchaseHandler
import app.tracks.SelectionParameters
import app.tracks.TrackInfoFactory
import app.tracks.VideoTrackInfo
import com.applovin.impl.m0_2
import com.applovin.impl.n2_2
import com.applovin.impl.v2_2
import com.applovin.impl.w2_2
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.atomic.AtomicInteger

/**
 * Listener shared by several callers; which callback applies depends on the
 * constructor that filled the four captured values.
 */
class CallbackAdapter(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) :
    NativeAd.OnNativeAdLoadedListener,
    CancelListener,
    w2_2.a_2,
    com.applovin.impl.d_2.b_2,
    UserMessagingPlatform.OnConsentFormLoadSuccessListener,
    com.applovin.impl.sdk.d_2.c_2,
    TrackInfoFactory,
    PurchasesResponseCallback {

    /**
     * Stores nativeAdId in second and activity in third, swapping the parameter order;
     * onNativeAdLoaded reads them back from exactly those slots.
     */
    constructor(screenName: String, activity: Activity, nativeAdId: String, callbacks: AdCallbacks) :
        this(screenName, nativeAdId, activity, callbacks)

    /**
     * Stores language in first and parameters in second, the layout create reads back.
     */
    constructor(parameters: SelectionParameters, language: String?, adaptiveSupports: IntArray, viewportSize: Point?) :
        this(language, parameters, adaptiveSupports, viewportSize)

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        val screenName = first as String
                        val activity = third as Activity
                        val nativeAdId = second as String
                        val callbacks = fourth as AdCallbacks


                        Log.d("native_ad_log", "NativeAd loaded successfully for $screenName")

                        nativeAd.setOnPaidEventListener(
                            AdRevenueListener(nativeAdId, screenName, activity, 0)
                        )

                        // The screen is removed from NativeAdHelper.loadingAds before onLoaded
                        // runs, so code called from onLoaded already sees the screen no longer
                        // listed.
                        NativeAdHelper.loadingAds.remove(screenName)
                        callbacks.onLoaded.invoke(nativeAd)
    }

    override fun a(activity: Activity?) {

        // Forwards the four slots, cast to the types the static method takes, together with the
        // activity; a null slot passes the nullable cast, while a slot of another type throws.
        com.applovin.impl.l.b(
            first as v2_2?,
            second as com.applovin.impl.n_2?,
            third as com.applovin.impl.o_2?,
            fourth as com.applovin.impl.sdk.l?,
            activity as MaxDebuggerAdUnitDetailActivity?
        )
    }

    override fun a(row: n2_2?, adUnit: v2_2?) {

        // Forwards the four slots in the order the static method expects, followed by the row and
        // ad unit passed in.
        com.applovin.impl.l.d(
            first as com.applovin.impl.l?,
            second as com.applovin.impl.sdk.l?,
            third as com.applovin.impl.n_2?,
            fourth as com.applovin.impl.o_2?,
            row,
            adUnit
        )
    }

    /**
     * Builds one VideoTrackInfo per track of the group. A first pass finds the smallest track
     * that, scaled to the viewport, nearly fills it. A second pass flags every track whose pixel
     * count does not exceed that one.
     */
    override fun create(rendererIndex: Int, group: FormatGroup, formatSupport: IntArray): ReadOnlyList {

        val parameters = second as SelectionParameters
        val language = first as String?
        val adaptiveSupports = third as IntArray
        val viewportSize = fourth as Point?

        val adaptiveSupport = adaptiveSupports[rendererIndex]
        // An explicit viewportSize overrides the viewport stored in parameters.
        val viewportWidth = viewportSize?.x ?: parameters.viewportWidth
        val viewportHeight = viewportSize?.y ?: parameters.viewportHeight
        val orientationMayChange = parameters.orientationMayChange

        // smallest pixel count among the tracks that still fill the viewport
        var maxPixelsToRetain = Int.MAX_VALUE
        // Int.MAX_VALUE in either axis means no viewport limit: maxPixelsToRetain then stays at
        // Int.MAX_VALUE and every track is flagged as within it.
        if (viewportWidth != Int.MAX_VALUE && viewportHeight != Int.MAX_VALUE) {
            for (trackIndex in 0 until group.length) {
                val format = group.formats[trackIndex]
                val width = format.width
                val height = format.height
                // Tracks with unknown or zero size take no part in choosing the limit.
                if (width > 0 && height > 0) {
                    val fitWidth: Int
                    val fitHeight: Int
                    // Swaps only when orientation may change and the track and viewport differ in
                    // orientation; a square track counts as portrait because width > height is
                    // false.
                    if (orientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                        // rotate the viewport to the track's orientation
                        fitHeight = viewportWidth
                        fitWidth = viewportHeight
                    } else {
                        fitWidth = viewportWidth
                        fitHeight = viewportHeight
                    }
                    // Cross-multiplying compares aspect ratios without division: the relatively
                    // wider side binds and the other is scaled, rounding up. For a 1920x1080
                    // viewport and a 1280x720 track, both products are 1,382,400, so maxSize is
                    // 1920 by ceil(1,382,400 / 1280) = 1080.
                    val widthByFitHeight = width * fitHeight
                    val heightByFitWidth = height * fitWidth
                    val maxSize = if (widthByFitHeight >= heightByFitWidth) {
                        Point(fitWidth, MathUtil.ceilDivide(heightByFitWidth, width))
                    } else {
                        Point(MathUtil.ceilDivide(widthByFitHeight, height), fitHeight)
                    }
                    val formatWidth = format.width
                    val pixelCount = formatWidth * height
                    // A track qualifies at 98% or more of maxSize in both axes, truncated. With
                    // maxSize 1920x1080 the thresholds are 1881 and 1058: 1280x720 fails,
                    // 1920x1080 and 3840x2160 pass, and the smaller count, 2,073,600, is kept.
                    if (formatWidth >= (maxSize.x * 0.98f).toInt() && height >= (maxSize.y * 0.98f).toInt() && pixelCount < maxPixelsToRetain) {
                        maxPixelsToRetain = pixelCount
                    }
                }
            }
        }

        val videoTracks = ListFactory.builder()
        for (trackIndex in 0 until group.length) {
            val format = group.formats[trackIndex]
            val width = format.width
            val height = format.height
            // Unknown dimensions give a pixel count of -1, which is flagged outside the limit
            // whenever a limit exists.
            val pixelCount = if (width != -1 && height != -1) width * height else -1
            // Continuing the example, 1280x720 (921,600) and 1920x1080 are flagged true and
            // 3840x2160 (8,294,400) false.
            val isWithinMaxPixels = maxPixelsToRetain == Int.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixelsToRetain
            videoTracks.add(
                VideoTrackInfo(
                    rendererIndex,
                    group,
                    trackIndex,
                    parameters,
                    formatSupport[trackIndex],
                    language,
                    adaptiveSupport,
                    isWithinMaxPixels
                )
            )
        }

        return videoTracks.build()
    }

    override fun onConsentFormLoadSuccess(
        form: ConsentForm,
    ) {

        // Hands the four slots and the loaded form to the static method, with the third slot read
        // as a FormError.
        com.applovin.impl.privacy.cmp.a_2.e(
            first as com.applovin.impl.privacy.cmp.a_2?,
            second as com.applovin.impl.privacy.cmp.a_2.a_3?,
            third as FormError?,
            fourth as m0_2?,
            form
        )
    }

    override fun a(
        ad: com.applovin.impl.sdk.ad.b_2?,
        message: String?,
    ) {

        // Forwards the four slots followed by the ad and message, each slot cast to the nullable
        // type the static method takes.
        com.applovin.impl.sdk.e_2.a(
            first as com.applovin.impl.sdk.e_2?,
            second as com.applovin.impl.sdk.e_2.a_2?,
            third as com.applovin.impl.sdk.d_2.a_2?,
            fourth as com.applovin.impl.u_2?,
            ad,
            message
        )
    }

    override fun onQueryPurchasesResponse(billingResult: QueryResult, purchases: List<PurchaseRecord>) {

        val productType = first as String
        val pendingQueries = second as AtomicInteger
        val completion: CompletionTarget = third as CompletionSignal
        val purchaseSession = fourth as PurchaseSession

        // Only response code 0 processes purchases; any other code just logs, but the countdown
        // below still runs.
        if (billingResult.responseCode == 0) {
            // Only records whose purchaseState equals 1 are counted and handed on.
            val paidPurchases = purchases.filter { it.purchaseState == 1 }

            DebugLog.log("${paidPurchases.size} ${productType} purchases found")

            // Each kept purchase goes to the session's handler, cast to PurchaseHandler, together
            // with productType.
            paidPurchases.forEach { purchase ->
                DebugLog.log("${productType} purchase = ${purchase.products.first()}")

                (purchaseSession.handler as PurchaseHandler).handlePurchase(
                    purchase,
                    productType
                )
            }
        } else {
            DebugLog.log("No ${productType} purchases found")
        }


        // pendingQueries may be shared by several queries; decrementing on failure as well as
        // success means a failed query still counts, and the callback that brings it to zero, the
        // Nth of N, completes the signal.
        if (pendingQueries.decrementAndGet() == 0) {
            completion.complete(Unit)
        }
    }

    /**
     * Stops a running view animation: the animation is cleared from the view, the container ends
     * its view transition on it, then animationInfo.a() runs; the verbose log appears only when
     * W_2.G(2) returns true.
     */
    override fun onCancel() {

        val view = first as View
        val fragmentContainer: x0_2 = second as androidx.fragment.app.l
        val animationInfo: androidx.fragment.app.h_2 = third as androidx.fragment.app.g_2
        val operation = fourth as s0_2
        view.clearAnimation()
        fragmentContainer.a.endViewTransition(view)
        animationInfo.a()
        if (W_2.G(2)) {
            Log.v("FragmentManager", "Animation from operation $operation has been cancelled.")
        }
    }
}
