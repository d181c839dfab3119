/*
 * Gathers cache parameters for one ad event and hands them to a callback on the collector's main
 * dispatcher. Two sources feed one map. The response cache adapter reads the whole AdResponse for
 * events in adResponseCacheEnabledEvents. The adaptive resources adapter reads the adaptive
 * response nested in the ad object's params for events in adaptiveResourcesCacheEnabledEvents. The
 * collector supplies both event sets, both adapters, the logger and the dispatcher.
 */
package io.bidmachine

import jobs.SuspendJob
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class CacheParamsCollectionJob(
    val collector: AdResponseCacheParamsCollector,
    val event: TrackEventType,
    val adResponse: AdResponse?,
    val callback: AdResponseCacheParamsCollector.Callback,
) : SuspendJob() {

    override suspend fun collect(coroutineContext: CoroutineContext) {
        // When the event is in neither set, or adResponse is null, the callback receives an empty
        // map. Adaptive entries are added last, so on a duplicate key they overwrite the response
        // entry.
        val params = buildMap {
            if (collector.adResponseCacheEnabledEvents.contains(event)) {
                // runCatching drops an exception from this source, so a failing adapter leaves the
                // other source's params in the map.
                runCatching {
                    adResponse?.let {
                        collector
                            .adResponseCacheParamsAdapter
                            .getCacheParams(it)
                    }?.let { responseCacheParams ->
                        if (responseCacheParams.isNotEmpty()) {
                            putAll(responseCacheParams)
                        }
                    }
                }
            }

            if (collector.adaptiveResourcesCacheEnabledEvents.contains(event)) {
                runCatching {
                    // A null at any step of this chain means the adaptive source contributes
                    // nothing.
                    adResponse
                        ?.getAdObject()
                        ?.getParams()
                        ?.adaptiveResponse
                        ?.let { adaptiveAdResponse ->
                            collector
                                .adaptiveResourcesCacheParamsAdapter
                                .getCacheParams(adaptiveAdResponse)
                        }?.let { adaptiveResponseCacheParams ->
                            if (adaptiveResponseCacheParams.isNotEmpty()) {
                                putAll(adaptiveResponseCacheParams)
                            }
                        }
                }
            }
        }

        collector.logger.debug(
            "AdResponseCacheParamsCollector",
            { "Event: $event. Collected params: $params" }
        )
        // The callback runs on the main dispatcher, and collect suspends until it returns.
        withContext(collector.mainDispatcher) {
            callback.onCacheParamsCollected(params)
        }
    }
}
