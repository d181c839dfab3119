/*
 * Resolves a link to media data by trying remote services in turn and reporting each outcome to
 * analytics. resolveInstagramVideo classifies the URL: profile links go to the story saver
 * service, and other links go first to the extractor, then to the snapApiService if it fails. Each
 * fetch wraps its outcome in a Result, turning exceptions and unmappable responses into failures.
 * CancellationException is rethrown so that coroutine cancellation still propagates.
 */
package app.instagram

import app.util.AnalyticsUtils
import android.content.Context
import android.net.Uri
import android.util.Log
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap.SnapApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap.SnapInstagramResponseMapper
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap.SnapTokenGenerator
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.storysaver.StorySaverApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.storysaver.StorySaverResponseMapper
import java.util.concurrent.CancellationException
import links.UrlKind
import app.download.media.InstagramExtractor

class InstagramRepository(
    private val snapApiService: SnapApiService,
    private val storySaverApiService: StorySaverApiService,
    private val instagramScraper: InstagramExtractor
) {
    /**
     * Builds the request URL with the caller's link percent-encoded as a query value and attaches
     * a token generated fresh for each call; a null mapping becomes an IllegalStateException
     * failure.
     */
    suspend fun fetchSnapVideo(url: String): Result<Any> {
        AnalyticsUtils.logApiStep("snap_api", "instagram", "request")
        val result: Result<Any> = try {
            val snapUrl = "${SnapApiService.baseUrl}v1/instagram?url=${Uri.encode(url)}"
            val token = SnapTokenGenerator.generate()
            val response = snapApiService.requestSnapInstagram(
                "YOUR_SNAP_APP_ID",
                token,
                "Ktor client",
                "api.snapx.info",
                "application/json; charset=utf-8",
                snapUrl
            )
            val data = SnapInstagramResponseMapper.toVideoApiData(response)
            if (data != null) {
                Result.success(data)
            } else {
                Log.w(TAG, "Instagram Snap API invalid response for $url")
                Result.failure(IllegalStateException("Instagram Snap API failed"))
            }
        } catch (e: CancellationException) {
            // Rethrown rather than wrapped, so a cancelled coroutine stops instead of returning a
            // failure.
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Instagram Snap API failed for $url", e)
            Result.failure(e)
        }
        val isSuccess = result.isSuccess
        AnalyticsUtils.logEvent(if (isSuccess) "instagram_snap_success" else "instagram_snap_fail")
        AnalyticsUtils.logApiStep(
            "snap_api",
            "instagram",
            if (isSuccess) "success" else "failed"
        )
        // Across all branches of resolveInstagramVideo, each call that returns logs exactly one
        // instagram_found or instagram_fail event.
        AnalyticsUtils.logEvent(if (isSuccess) "instagram_found" else "instagram_fail")
        return result
    }

    /**
     * Same pattern as fetchSnapVideo, but with no api-step logging, no token and no encoding: the
     * raw link is passed straight through.
     */
    suspend fun fetchStorySaverVideo(url: String): Result<Any> {
        val result: Result<Any> = try {
            val response = storySaverApiService.getMedias(
                url,
                "okhttp/4.11.0"
            )
            val data = StorySaverResponseMapper.toVideoApiData(response)
            if (data != null) {
                Result.success(data)
            } else {
                Log.w(TAG, "Instagram Story Saver invalid response for $url")
                Result.failure(IllegalStateException("Instagram Story Saver failed"))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Instagram Story Saver failed for $url", e)
            Result.failure(e)
        }
        val isSuccess = result.isSuccess
        AnalyticsUtils.logEvent(
            if (isSuccess) "instagram_storysaver_success" else "instagram_storysaver_fail"
        )
        AnalyticsUtils.logEvent(if (isSuccess) "instagram_found" else "instagram_fail")
        return result
    }

    suspend fun resolveInstagramVideo(
        context: Context,
        url: String,
    ): Result<Any> {
        // Profile links skip the extractor entirely and have no fallback; a story saver failure is
        // returned as is.
        return when (UrlKind.fromUrl(url)) {
            UrlKind.Profile -> fetchStorySaverVideo(url)
            else -> {
                // On success the extractor's Result is returned unchanged, so its payload type
                // decides what callers receive.
                val scraperResult = instagramScraper.fetchVideoData(context, url)
                if (scraperResult.isSuccess) {
                    AnalyticsUtils.logEvent("instagram_inshot_success")
                    AnalyticsUtils.logEvent("instagram_found")
                    scraperResult
                } else {
                    // The scraper failed, so the Snap API is tried as a fallback.
                    AnalyticsUtils.logEvent("instagram_inshot_fail")
                    Log.w(TAG, "Instagram scraper failed for $url, trying Snap API")
                    fetchSnapVideo(url)
                }
            }
        }
    }

    companion object {
        private const val TAG = "MainActivityTAG"
    }
}
