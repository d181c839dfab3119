/*
 * Runs an ad-unit waterfall for one ads format. run starts it once, then loadNextAdUnit takes
 * configured ad units one at a time from a queue and hands each to the scheduler after its delay,
 * while addResultAdUnit collects a result record for each outcome it is given. When the queue is
 * empty or scheduling fails, finishWaterfall clears the running and loading flags and counts an
 * unfilled pass if nothing loaded. It then posts the collected results, plus this format's cached
 * store entries, to the controller's refresh URL to request the next waterfall. trackEvent sends
 * the start and finish events, tagged with the waterfall id.
 */
package obmerix

import android.content.Context
import android.text.TextUtils
import app.helpers.TaggedDelegate
import com.explorestack.protobuf.StringValue
import com.explorestack.protobuf.Struct
import com.explorestack.protobuf.Value
import tracking.TrackingObject
import listeners.AdListener
import sdk.SdkInfo
import io.bidmachine.AdsFormat
import io.bidmachine.ExtraParamsManager
import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.Waterfall
import core.Logger
import core.UrlUtils
import timing.DelayedWaterfallTask
import proto.ButtonKt
import requests.UnitRequestTask
import diagnostics.ErrorInfo
import diagnostics.TaggedLogger
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

class WaterfallLoader(
    context: Context,
    val sdkInfo: SdkInfo,
    val adsFormat: AdsFormat,
    val listener: AdListener,
    val clientConfig: SheetClickListener,
    val waterfallStore: WaterfallStore,
    val eventTracker: AppConfig,
    val scheduler: TwitterMethodThreeJob,
    val waterfallId: String?,
    adUnits: LinkedList<Waterfall.Configuration.AdUnit>,
    val maxRequests: Int,
    val loadState: ComposeActionBar
) : Runnable {

    val logger = TaggedLogger("GAMDynamicWaterfallLoader")
    val context: Context = context.applicationContext
    /**
     * Holds the units not yet scheduled. Each poll in loadNextAdUnit removes one, so a unit is
     * handed to the scheduler at most once.
     */
    val pendingAdUnits = ConcurrentLinkedQueue(adUnits)
    /**
     * Filled by addResultAdUnit and sent in full as adUnitResults in the next-waterfall request
     * built by finishWaterfall.
     */
    val resultAdUnits = ConcurrentLinkedQueue<Waterfall.Result.AdUnit>()
    val running = AtomicBoolean(false)

    override fun run() {
        // Only the caller that flips running from false to true continues. finishWaterfall sets it
        // back to false, so a second run is ignored until the current pass ends.
        if (!running.compareAndSet(false, true)) return
        Logger.log(logger, ConfigFlag(this, 0))
        trackEvent(TrackEventType.WaterfallLoadStart, null, null, null)
        loadNextAdUnit(null)
    }

    fun loadNextAdUnit(additionalSleep: Long?) {
        if (pendingAdUnits.isEmpty()) {
            finishWaterfall()
            return
        }
        // poll can still return null if the queue empties after the isEmpty check. The recursive
        // call checks again and finishes the waterfall instead of scheduling nothing.
        val adUnit = pendingAdUnits.poll() ?: run {
            loadNextAdUnit(additionalSleep)
            return
        }
        val sleepBefore = if (adUnit.hasSleepTimeBefore()) adUnit.sleepTimeBefore else null
        // Delay is the unit's own sleepTimeBefore plus any additionalSleep. For example, 500 and
        // 200 give 700; with neither present it is 0.
        var delay = sleepBefore?.value?.toLong() ?: 0L
        if (additionalSleep != null) {
            delay += additionalSleep
        }
        Logger.log(
            logger,
            DelayedWaterfallTask(
                this@WaterfallLoader,
                delay,
                2
            )
        )
        // If the scheduler refuses the task, the polled unit is dropped and the waterfall ends at
        // once, skipping any units still queued.
        if (!scheduler.schedule(UnitRequestTask(2, this, adUnit), delay)) {
            finishWaterfall()
        }
    }

    /**
     * Optional fields are set only when present, and an empty response body is left out rather
     * than stored as an empty string.
     */
    fun addResultAdUnit(
        adUnit: Waterfall.Configuration.AdUnit,
        status: Waterfall.Result.AdUnit.Status,
        response: AdResponse?,
        error: ErrorInfo?
    ) {
        val builder = Waterfall.Result.AdUnit.newBuilder()
            .setStatus(status)
            .setPrice(adUnit.price)
        adUnit.adUnitId?.let { builder.setAdUnitId(it) }
        adUnit.serverParams?.let { builder.setServerParams(it) }
        response?.estimatedPrice?.let { builder.setEstimatedPrice(it) }
        response?.body?.takeIf { !TextUtils.isEmpty(it) }?.let {
            builder.setAdResponse(StringValue.newBuilder().setValue(it).build())
        }
        error?.let {
            builder.setError(
                Waterfall.Result.AdUnit.Error.newBuilder()
                    .setCode(it.code)
                    .setDescription(it.description)
            )
        }
        resultAdUnits += builder.build()
    }

    fun finishWaterfall() {
        Logger.log(logger, ConfigFlag(this, 1))
        trackEvent(TrackEventType.WaterfallLoadFinish, null, null, null)
        running.set(false)
        loadState.controller.loading.set(false)
        // Counts an unfilled pass only when loadState.loaded is false at the moment this waterfall
        // finishes.
        if (!loadState.loaded.get()) {
            loadState.controller.unfilledCount.incrementAndGet()
        }
        val controller = loadState.controller
        Logger.log(controller.logger, ControllerTask(controller, 2))
        // Report the collected results and request the next waterfall from the refresh URL.
        if (!TextUtils.isEmpty(controller.refreshUrl) && UrlUtils.isValidUrl(controller.refreshUrl)) {
            val builder = Waterfall.Result.newBuilder()
                .setFormat(StringValue.newBuilder().setValue(controller.adsFormat.remoteName).build())
                .addAllAdUnitResults(resultAdUnits)
            controller.waterfallId?.let { builder.setWaterfallId(it) }
            val store = controller.waterfallStore
            val format = controller.adsFormat
            // Stays null when the store has no entries. The list is built while holding
            // store.lock, so writers that take the same lock cannot change entries during the
            // loop.
            var cachedAdUnits: ArrayList<Waterfall.Result.CachedAdUnit>? = null
            synchronized(store.lock) {
                if (!store.entries.isEmpty()) {
                    val list = ArrayList<Waterfall.Result.CachedAdUnit>()
                    cachedAdUnits = list
                    for (entry in store.entries) {
                        // Only cached entries of the controller's ads format are reported. Each is
                        // marked frozen or not by the store.
                        if (entry.adsFormat != format) {
                            continue
                        }
                        val cachedUnit = entry.adUnit
                        val cachedBuilder = Waterfall.Result.CachedAdUnit.newBuilder()
                            .setPrice(cachedUnit.price)
                            .setFrozen(store.isFrozen(entry))
                        cachedUnit.adUnitId?.let { cachedBuilder.setAdUnitId(it) }
                        cachedUnit.serverParams?.let { cachedBuilder.setServerParams(it) }
                        val response = entry.response
                        if (response != null) {
                            response.estimatedPrice?.let { cachedBuilder.setEstimatedPrice(it) }
                            if (!TextUtils.isEmpty(response.body)) {
                                cachedBuilder.setAdResponse(StringValue.newBuilder().setValue(response.body).build())
                            }
                        }
                        list.add(cachedBuilder.build())
                    }
                }
            }
            // If every cached entry belonged to another format, the list is empty and no
            // cachedAdUnits are added.
            cachedAdUnits?.takeIf { it.isNotEmpty() }?.let { builder.addAllCachedAdUnits(it) }
            ExtraParamsManager.get().getPrivateStruct(controller.context)?.let { builder.setExt(it) }
            controller.serverParams?.let { builder.setServerParams(it) }
            val callback = NextWaterfallCallback(controller)
            val request = NextWaterfallRequest(
                controller.refreshUrl,
                builder.build(),
                controller.requestTimeout.toInt()
            )
            // The same callback object receives both the completion and the cancellation of the
            // next-waterfall request.
            request.setCallback(callback)
            request.setCancelCallback(callback)
            request.request(WaterfallController.requestExecutor)
            return
        }
        // Reached only when refreshUrl is empty or fails isValidUrl. The controller is told the
        // request failed, and no network call is made.
        controller.onRequestFailed("Request next waterfall failed (refreshUrl is null or empty or incorrect)")
    }

    fun trackEvent(
        event: TrackEventType,
        adUnit: Waterfall.Configuration.AdUnit?,
        entry: WaterfallEntry?,
        extra: ErrorInfo?
    ) {
        val source = sdkInfo.appKey
        val adUnitPrice = adUnit?.price
        // Params start from the entry's params when an entry is given. A non-empty waterfallId is
        // added as gam_waterfall_id, creating an empty struct first if there was none.
        var params = entry?.let { ButtonKt.toStructBuilder(it.params) }
        val waterfallId = waterfallId
        if (!TextUtils.isEmpty(waterfallId)) {
            if (params == null) {
                params = Struct.newBuilder()
            }
            params.putFields(
                "gam_waterfall_id",
                Value.newBuilder().setStringValue(waterfallId).build()
            )
        }
        val tracking = TrackingObject(UUID.randomUUID())
        val adsType = adsFormat.adsType
        // An error marked not reportable suppresses the event entirely, while a null extra still
        // sends it.
        if (extra != null && !extra.reportable) return
        // The same timestamp is passed for both time arguments of both send attempts.
        val now = System.currentTimeMillis()
        val metaStruct = params?.build()
        val eventName = event.actionValue
        val sent = TaggedDelegate.sendAdEvent(
            null,
            eventName,
            false,
            now,
            now,
            adsType,
            source,
            adUnitPrice,
            metaStruct,
            extra
        )
        // Retry with the tracker's event configuration if the first attempt was not sent.
        if (!sent) {
            TaggedDelegate.sendAdEvent(
                eventTracker.payload,
                eventName,
                false,
                now,
                now,
                adsType,
                source,
                adUnitPrice,
                metaStruct,
                extra
            )
        }
    }
}
