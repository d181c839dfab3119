/*
 * Resolves a video URL to VideoApiData by trying up to three backend sources in a fixed order and
 * returning the first usable result. At each stage it logs request, success and failure events
 * through AnalyticsLogger and MainActivity.trackEvent. The two entry points differ only in which
 * source goes first: AllVideo or Snap. Snap is tried only for four platforms. Both end with the
 * DownloadURL path, which fetches a URL, extracts links using the site name from MediaUtils and
 * builds the data. Results are only ever returned as Result.success; every other outcome is
 * rethrown as a plain Exception, except cancellation, which passes through unchanged.
 */
package app.download2

import android.util.Log
import app.config.AnalyticsLogger
import app.config.MediaUtils
import app.media.tasks.CoroutineTask
import app.model.Platform
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no fields, so nothing is shared between calls and one instance can serve any number of
 * them.
 */
class PlatformVideoFetcher {

    // Tries the AllVideo API first, then the Snap API (supported platforms only), then the DownloadURL API.
    suspend fun fetchWithFallbacks(
        platform: Platform,
        api: DownloadingRepoImpl,
        params: Map<String, String> ,
        videoUrl: String,
        activity: MainActivity
    ): Result<VideoApiData> {
        // Lowercased so event names read like "snap_api_tiktok_success" for Platform.TIKTOK.
        val platformName = platform.name.lowercase()
        // Read only in the catch block. It is true from the moment the DownloadURL request is
        // logged until its failure has been logged.
        var downloadUrlPending = false

        try {
            // CoroutineTask is built and executed on the main dispatcher, and the request below
            // waits until that block returns. A throw here reaches the catch while
            // downloadUrlPending is still false.
            withContext(Dispatchers.Main) {
                CoroutineTask(
                    activity,
                    platformName
                ).execute()
            }
            Log.i("DownloadingRepoImpl", "[AllVideo API] Request started for platform: $platformName")
            // The Result is reduced to nullable data below, so a failed call counts as a miss just
            // like a non-success status.
            val apiData = api.fetchAllVideoSuspend(params, videoUrl ,platform)
            val alBetterData = apiData.getOrNull()
            Log.d("DownloadingRepoImpl", "[AllVideo API] exceptionOrNull: ${apiData.exceptionOrNull()}")
            // Null data or any status other than exactly "success" falls through to the next
            // source.
            if (alBetterData?.status == "success") {
                AnalyticsLogger.logEvent("all_video_api_success")
                MainActivity.trackEvent("all_video_api_${platformName}_success")
                Log.i("DownloadingRepoImpl", "[AllVideo API] Success for platform: $platformName")
                return Result.success(alBetterData)
            } else {
                AnalyticsLogger.logEvent("all_video_api_failed")
                MainActivity.trackEvent("all_video_api_${platformName}_failed")

                // Platforms outside this list skip Snap and go straight to the DownloadURL stage.
                val snappablePlatforms = listOf(
                    Platform.FACEBOOK,
                    Platform.INSTAGRAM,
                    Platform.TWITTER,
                    Platform.TIKTOK
                )

                if (platform in snappablePlatforms) {
                    AnalyticsLogger.logEvent("snap_api_request")
                    MainActivity.trackEvent("snap_api_${platformName}_request")
                    Log.w("DownloadingRepoImpl", "[AllVideo API] Failed. Trying Snap API fallback...")

                    // getOrNull discards any Snap error, so only the status decides whether to
                    // move on.
                    val snap = api.fetchSnapApi(videoUrl, platform).getOrNull()

                    if (snap?.status == "success") {
                        AnalyticsLogger.logEvent("snap_api_success")
                        MainActivity.trackEvent("snap_api_${platformName}_success")
                        Log.i("DownloadingRepoImpl", "[Snap API] Success as fallback for platform: $platformName")
                        return Result.success(snap)
                    } else {
                        AnalyticsLogger.logEvent("snap_api_failed")
                        MainActivity.trackEvent("snap_api_${platformName}_failed")
                        Log.w("DownloadingRepoImpl", "[Snap API] Failed. Trying DownloadURL API fallback...")
                    }
                }
            }
            AnalyticsLogger.logEvent("download_url_api_request")
            MainActivity.trackEvent("download_url_api_${platformName}_request")
            // Set before the request so that a throw from fetchAllVideoApi, getSiteName,
            // extractLinks or buildDirectVideo still logs download_url_api_failed in the catch.
            downloadUrlPending = true
            // A failed call or a null value throws here. The flag is already true, so the catch
            // logs the failure.
            val apiUrl = api.fetchAllVideoApi(videoUrl).getOrNull() ?: throw Exception("DownloadURL API returned null")
            val apiName = MediaUtils.getSiteName(videoUrl)
            val links = api.extractLinks(apiName,apiUrl)
            // The status of the built data is not checked on this path. A non-empty link list
            // alone means success.
            return if (links.isNotEmpty()) {
                val videoData = api.buildDirectVideo(apiName,apiUrl, links)
                AnalyticsLogger.logEvent("download_url_api_success")
                MainActivity.trackEvent("download_url_api_${platformName}_success")
                Log.i("DownloadingRepoImpl", "[DownloadURL API] Success. Creating data model for platform: $platformName")
                Result.success(videoData)
            } else {
                AnalyticsLogger.logEvent("download_url_api_failed")
                MainActivity.trackEvent("download_url_api_${platformName}_failed")
                Log.e("DownloadingRepoImpl", "[DownloadURL API] Empty result for platform: $platformName")
                // Cleared because the failed events were just logged above; leaving it true would
                // log them a second time in the catch.
                downloadUrlPending = false
                throw Exception("No video links found in any API")
            }

        } catch (e: Throwable) {
            // CancellationException is rethrown as-is so coroutine cancellation is not wrapped
            // into an ordinary error.
            if (e is CancellationException) throw e
            val error = e
            // These events fire only for a failure after the DownloadURL request was logged, and
            // only when that failure has not been logged already.
            if (downloadUrlPending) {
                AnalyticsLogger.logEvent("download_url_api_failed")
                MainActivity.trackEvent("download_url_api_${platformName}_failed")
            }
            Log.e("DownloadingRepoImpl", "[Final Failure] All fallbacks failed for $platformName: ${error.message}", error)
            // Only the message of the caught error is kept, not the error as a cause. For example,
            // empty links yield "No video links found in any API: No video links found in any
            // API".
            throw Exception("No video links found in any API: ${error.message}")
        }
    }

    // Tries the Snap API first (supported platforms only), then the AllVideo API, then the DownloadURL API.
    suspend fun fetchSnapFirst(
        platform: Platform,
        activity: MainActivity,
        api: DownloadingRepoImpl,
        videoUrl: String,
        params: Map<String, String>
    ): Result<VideoApiData> {
        val platformName = platform.name.lowercase()

        try {
            // These request events are logged for every platform, including those below that never
            // reach the Snap call.
            AnalyticsLogger.logEvent("snap_api_request")
            MainActivity.trackEvent("snap_api_${platformName}_request")
            Log.i("DownloadingRepoImpl", "[Snap API] Request started for platform: $platformName")
            val snappablePlatforms = listOf(
                Platform.FACEBOOK,
                Platform.INSTAGRAM,
                Platform.TWITTER,
                Platform.TIKTOK
            )

            // A platform outside the list logs no Snap failure and moves on to AllVideo.
            if (platform in snappablePlatforms) {
                val snapApi = api.fetchSnapApi(videoUrl, platform).getOrNull()
                if (snapApi?.status == "success") {
                    AnalyticsLogger.logEvent("snap_api_success")
                    MainActivity.trackEvent("snap_api_${platformName}_success")
                    Log.i("DownloadingRepoImpl", "[Snap API] Success for platform: $platformName")
                    return Result.success(snapApi)
                }else{
                    AnalyticsLogger.logEvent("snap_api_failed")
                    MainActivity.trackEvent("snap_api_${platformName}_failed")
                    Log.w("DownloadingRepoImpl", "[Snap API] Failed. Trying AllVideo API fallback...")
                }
            }


            Log.i("DownloadingRepoImpl", "[AllVideo API] Requesting as fallback for platform: $platformName")
            AnalyticsLogger.logEvent("all_video_api_request")
            MainActivity.trackEvent("all_video_api_${platformName}_request")

            // As in the other method, a failed Result and a non-success status are treated alike.
            val allVideo = api.fetchAllVideoSuspend(params, videoUrl , platform).getOrNull()
            if (allVideo?.status == "success") {
                AnalyticsLogger.logEvent("all_video_api_success")
                MainActivity.trackEvent("all_video_api_${platformName}_success")
                Log.i("DownloadingRepoImpl", "[AllVideo API] Success as fallback for platform: $platformName")
                return Result.success(allVideo)
            }else{
                AnalyticsLogger.logEvent("all_video_api_failed")
                MainActivity.trackEvent("all_video_api_${platformName}_failed")
            }

            Log.w("DownloadingRepoImpl", "[AllVideo API] Failed. Trying DownloadURL API fallback...")
            Log.w("DownloadingRepoImpl", "[DownloadURL API] Requesting as fallback for platform: $platformName")

            // No pending flag exists here. A null result throws straight to the catch, which logs
            // no download_url_api_failed event for it.
            val downloadUrl = api.fetchAllVideoApi(videoUrl).getOrNull()
                ?: throw Exception("DownloadURL API returned null")
            val apiName = MediaUtils.getSiteName(videoUrl)
            val links = api.extractLinks(apiName,downloadUrl)

            // Only this branch logs the DownloadURL failure events before throwing.
            if (links.isEmpty()) {
                AnalyticsLogger.logEvent("download_url_api_failed")
                MainActivity.trackEvent("download_url_api_${platformName}_failed")
                Log.e("DownloadingRepoImpl", "[DownloadURL API] Empty result for platform: $platformName")
                throw Exception("No video links found in any API")
            }else{
                val videoData =  api.buildDirectVideo(apiName,downloadUrl, links)
                // Unlike fetchWithFallbacks, built data whose status is not "success" is turned
                // into a throw here. The success events are logged only for "success" data.
                if (videoData.status == "success"){
                    AnalyticsLogger.logEvent("download_url_api_success")
                    MainActivity.trackEvent("download_url_api_${platformName}_success")
                    Log.i("DownloadingRepoImpl", "[DownloadURL API] Success. Creating data model for platform: $platformName")
                    return Result.success(videoData)
                } else {
                   throw Exception("No video links found in any API")
                }
            }


        } catch (e: Throwable) {
            // Cancellation is passed through unwrapped, as in fetchWithFallbacks.
            if (e is CancellationException) throw e
            val error = e
            Log.e("DownloadingRepoImpl", "[Final Failure] All fallbacks failed for $platformName: ${error.message}", error)
            // Every failure, from any stage, reaches the caller as this one exception type with
            // the original message appended.
            throw Exception("No video links found in any API: ${error.message}")
        }
    }
}
