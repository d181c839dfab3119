/*
 * Turns a Facebook link into VideoApiData by trying three sources in order and stopping at the
 * first that yields data: the FacebookExtractor, then a request to SnapApiService, then
 * WebPageLoader's rendered page. Each success logs facebook_found; only when all three fail is
 * facebook_fail logged and a failure returned. A counter guarded by the instance lock drives
 * isFetchingLinks, so overlapping calls keep it true until the last one ends. Cancellation is
 * rethrown from both fallback steps instead of being treated as a failed source.
 */
package videoapi

import android.content.Context
import android.net.Uri
import android.util.Log
import app.download.media.FacebookExtractor
import app.download.web.WebPageLoader
import app.util.AnalyticsUtils
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap.SnapApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap.SnapFacebookResponseMapper
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap.SnapTokenGenerator
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Facebook link resolver: the page scraper first, then the Snap API, then the page rendered in a
 * hidden WebView. isFetchingLinks is true while a resolve runs.
 */
class VideoApiClient internal constructor(
    private val context: Context,
    private val webPageLoader: WebPageLoader,
    private val snapApiService: SnapApiService,
    private val facebookExtractor: FacebookExtractor
) {
    /**
     * Written only inside synchronized blocks, together with activeResolves, so the flag and the
     * count never disagree.
     */
    private val fetching = MutableStateFlow(false)
    /**
     * Number of resolves in flight. With two overlapping calls the count goes 1, 2, then 1 (flag
     * stays true), then 0 (flag turns false).
     */
    private var activeResolves = 0
    val isFetchingLinks: StateFlow<Boolean> = fetching.asStateFlow()

    /**
     * title goes only to the Snap mapper and the page loader; the extractor gets the URL alone.
     */
    suspend fun fetchFacebookVideo(url: String, title: String = ""): Result<VideoApiData> {
        // Runs before the first suspending call, so observers see true for the whole resolve.
        synchronized(this) {
            activeResolves++
            fetching.value = true
        }
        // An exception from extractVideo is not caught and leaves the method, but the finally
        // block still lowers the count.
        try {
            val scraped = facebookExtractor.extractVideo(url)
            if (scraped.isSuccess) {
                AnalyticsUtils.logEvent("facebook_found")
                return scraped
            }
            // Null stands for every Snap failure, including a bad response that the mapper
            // rejects.
            val snap = fetchSnapVideo(url, title)
            if (snap != null) {
                AnalyticsUtils.logEvent("facebook_found")
                return Result.success(snap)
            }
            // Any non-cancellation error from the loader becomes null, so the method goes on to
            // the final failure.
            val rendered = try {
                webPageLoader.loadVideoInfo(url, "facebook", title)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                null
            }
            // A result of any other type, or null, falls through to the failure.
            if (rendered is VideoApiData) {
                AnalyticsUtils.logEvent("facebook_found")
                return Result.success(rendered)
            }
            AnalyticsUtils.logEvent("facebook_fail")
            // The failure carries the extractor's exception, not a Snap or loader error; the
            // IllegalStateException is used only when the extractor failed without one.
            return Result.failure(scraped.exceptionOrNull() ?: IllegalStateException("Facebook extraction failed"))
        } finally {
            synchronized(this) {
                activeResolves--
                fetching.value = activeResolves > 0
            }
        }
    }

    /**
     * Returns null instead of throwing for every Exception except cancellation, logging the error
     * with the URL.
     */
    private suspend fun fetchSnapVideo(url: String, title: String): VideoApiData? {
        AnalyticsUtils.logApiStep("snap_api", "facebook", "request")
        val data = try {
            // The link is Uri.encode'd so its own ? and & stay inside the url parameter; baseUrl
            // and the token are read again on each call.
            val response = snapApiService.requestSnapFacebook(
                "YOUR_SNAP_APP_ID",
                SnapTokenGenerator.generate(),
                "Ktor client",
                "api.snapx.info",
                "application/json; charset=utf-8",
                "${SnapApiService.baseUrl}v1/fb?url=${Uri.encode(url)}"
            )
            SnapFacebookResponseMapper.toVideoApiData(response, title)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("MainActivityTAG", "Facebook Snap API failed for $url", e)
            null
        }
        // Logs success or failed according to whether data was produced.
        AnalyticsUtils.logApiStep("snap_api", "facebook", if (data != null) "success" else "failed")
        return data
    }
}
