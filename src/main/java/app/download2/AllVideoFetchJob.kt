/*
 * Fetches video data for one URL through the allVideoApi service of the given DownloadingRepoImpl
 * and returns the outcome as a Result. A successful reply with a body is mapped by
 * buildAllVideoResult for the given Platform. If the mapped model has no video URLs it is still
 * returned, but a LogRequest describing the exchange is passed to sendLog first. A non-successful
 * status or a null body also calls sendLog and then throws, and runCatching turns that into a
 * failure.
 */
package app.download2

import android.util.Log
import fb.Platform
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.allVideoApi.LogRequest
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.allVideoApi.RequestPayload
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.allVideoApi.VideoRequest
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import r3.AdTracker

internal suspend fun allVideoFetchJob(
    url: String,
    screen: Platform,
    headers: Map<String, String>,
    mapperRef: DownloadingRepoImpl
): Result<VideoApiData> {
    val logTag = "AllVideoApi"

    // runCatching turns any exception thrown inside the block, including the one thrown for a
    // failed reply, into Result.failure instead of letting it propagate.
    return runCatching {
        Log.d(logTag, "🚀 Request started for URL: $url on screen: $screen")
        // Only header names are logged so the Authorization value stays out of the log
        Log.d(logTag, "📤 Headers: ${headers.keys}")

        val request = VideoRequest(url)
        Log.d(logTag, "📦 Request body: $request")

        val startTime = System.currentTimeMillis()
        val response = mapperRef.allVideoApi.getVideoData(headers, request)
        // The elapsed time covers only the getVideoData call, measured in wall-clock milliseconds.
        val elapsed = System.currentTimeMillis() - startTime

        Log.d(logTag, "⏱️ Response received in $elapsed ms, status: ${response.code()}")

        if (response.isSuccessful && response.body() != null) {
            val apiResponse = response.body()!!

            Log.d(logTag, "✅ API call successful. Raw response body: $apiResponse")

            val mappedData = mapperRef.buildAllVideoResult(apiResponse, screen)
            Log.d(logTag, "🎬 Mapped data model: $mappedData")

            val noUrls = mappedData.video_urls.isEmpty()
            Log.d(logTag, "🔗 Found ${mappedData.video_urls.size} video URLs")

            if (noUrls) {
                Log.w(logTag, "⚠️ No video URLs found — logging API response for debugging")

                // Only the Authorization entry of headers is copied into this payload, and when
                // that key is absent the map is empty.
                val errorPayload = LogRequest(
                    endPointUrl = AdTracker.baseUrl() + "v2/",
                    requestPayload = RequestPayload(url),
                    responsePayload = apiResponse.toString(),
                    headers = headers["Authorization"]?.let { mapOf("Authorization" to it) }
                        ?: emptyMap(),
                    responseStatusCode = response.code(),
                    responseMessage = response.raw().l
                )
                mapperRef.sendLog(errorPayload)
            }

            // An empty video_urls list does not count as a failure, so the mapped model is still
            // the success value.
            mappedData
        } else {
            Log.e(logTag, "❌ Failed to fetch data: ${response.message()} (code: ${response.code()})")

            val errorPayload = LogRequest(
                endPointUrl = AdTracker.baseUrl() + "v2/",
                requestPayload = RequestPayload(url),
                responsePayload = response.message(),
                headers = headers["Authorization"]?.let { mapOf("Authorization" to it) }
                    ?: emptyMap(),
                responseStatusCode = response.code(),
                responseMessage = response.raw().l
            )
            mapperRef.sendLog(errorPayload)

            // This throw comes after sendLog, so the log request is made before the failure is
            // recorded.
            throw Exception("Failed to fetch data: ${response.message()}")
        }
    }.also { result ->
        result.onSuccess { Log.d(logTag, "🏁 Result successfully wrapped in Result: $it") }
        result.onFailure { Log.e(logTag, "💥 Exception occurred: ${it.message}", it) }
    }
}
