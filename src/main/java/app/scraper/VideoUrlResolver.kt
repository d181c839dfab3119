/*
 * Picks a site scraper for a video URL by testing the URL against each scraper's pattern in a
 * fixed order. When no scraper matches, or the matching ones fail, it asks the shared AllVideo API
 * with encrypted headers. resolveVideo walks all nine checks and then the API. tryNativeScraper
 * runs only the first matching scraper, with no fallback, and isSupportedUrl only reports whether
 * any scraper pattern matches, without fetching. Outcomes are logged as analytics events whose
 * names join a site key with a suffix, so the site strings in these methods share one naming
 * scheme.
 */
package app.scraper

import app.download.media.BilibiliExtractor
import app.download.media.BilibiliTvParser
import app.download.media.CoubExtractor
import app.download.media.DailymotionExtractor
import app.download.media.NamashaScraper
import app.download.media.PinterestParser
import app.download.media.RedditVideoParser
import app.download.media.RutubeExtractor
import app.download.media.VimeoExtractor
import app.input.AppUtilsCore
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import app.util.AnalyticsUtils
import android.content.Context
import android.util.Log
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo.AllVideoApiResponseMapper
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo.AllVideoApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo.AllVideoRequest
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo.EncryptedHeadersProvider
import java.util.concurrent.CancellationException

/**
 * Resolves a video URL through the site-specific scrapers, falling back to the shared AllVideo API.
 *
 * Outcomes are reported to analytics under the `<site>_inshot_*`, `<site>_own_*` and
 * `<site>_found`/`<site>_fail` keys.
 */
class VideoUrlResolver(
    private val context: Context,
    private val allVideoApiService: AllVideoApiService,
    private val encryptedHeadersProvider: EncryptedHeadersProvider,
    private val dailymotionScraper: DailymotionExtractor,
    private val vimeoScraper: VimeoExtractor,
    private val bilibiliScraper: BilibiliExtractor,
    private val bilibiliTvScraper: BilibiliTvParser,
    private val rutubeScraper: RutubeExtractor,
    private val redditScraper: RedditVideoParser,
    private val pinterestScraper: PinterestParser,
    private val coubScraper: CoubExtractor,
    private val namashaScraper: NamashaScraper,
) {

    /**
     * Runs only the first site scraper that matches [url]; returns null when none matches.
     */
    suspend fun tryNativeScraper(url: String): Result<VideoApiData?>? {
        // The when takes only the first true branch, so this order decides which scraper runs when
        // a URL matches more than one pattern. A failed result from that scraper is returned as it
        // is, without trying the later scrapers or the API.
        val (site, result) = when {
            dailymotionScraper.urlPattern.containsMatchIn(url) -> "dailymotion" to dailymotionScraper.extractVideo(context, url)
            vimeoScraper.isSupportedUrl(url) -> "vimeo" to vimeoScraper.resolveVideo(context, url)
            bilibiliScraper.bvidRegex.containsMatchIn(url) -> "bilibili" to bilibiliScraper.resolveVideo(url)
            BilibiliTvParser.BILIBILI_TV_VIDEO_URL_PATTERN.containsMatchIn(url) -> "bilibilitv" to bilibiliTvScraper.fetchVideoData(url)
            rutubeScraper.urlPattern.containsMatchIn(url) -> "rutube" to rutubeScraper.extractVideoData(url)
            redditScraper.postUrlPattern.containsMatchIn(url) -> "reddit" to redditScraper.parsePost(url)
            pinterestScraper.isPinterestUrl(url) -> "pinterest" to pinterestScraper.fetchPinData(url)
            coubScraper.viewUrlPattern.containsMatchIn(url) -> "coub" to coubScraper.fetchVideo(url)
            namashaScraper.videoPagePattern.containsMatchIn(url) -> "namasha" to namashaScraper.fetchVideoData(url)
            else -> return null
        }
        // Success counts even when the Result holds null. For example, a failing Vimeo fetch logs
        // "vimeo_inshot_fail" and the failure is returned to the caller.
        AnalyticsUtils.logEvent(site + if (result.isSuccess) "_inshot_success" else "_inshot_fail")
        return result
    }

    /**
     * Returns the first successful scraper result, otherwise the API result. Any Result.success
     * stops the chain, including one that holds null. Scraper failures are logged and swallowed,
     * so the next matching scraper, and finally the API, still get a chance.
     */
    suspend fun resolveVideo(url: String): Result<VideoApiData?> {
        // Holds the site key of the last scraper that matched and failed. It stays null when no
        // pattern matched, which skips the per-site events after the API call. If a URL matched
        // both the Reddit and Pinterest checks and both failed, it ends as "pinterest".
        var nativePlatform: String? = null

        // 1. Try Dailymotion scraper
        if (dailymotionScraper.urlPattern.containsMatchIn(url)) {
            nativePlatform = "dailymotion"
            val result = dailymotionScraper.extractVideo(context, url)
            // On success, both the scraper event and the site-level found event are logged here.
            // Otherwise a site's found or fail event is logged only after the API call below.
            if (result.isSuccess) {
                AnalyticsUtils.logEvent("dailymotion_inshot_success")
                AnalyticsUtils.logEvent("dailymotion_found")
                return result
            }
            AnalyticsUtils.logEvent("dailymotion_inshot_fail")
            // The exception from the failed Result is attached to the warning, and every scraper
            // block below repeats this pattern.
            Log.w("MainActivityTAG", "Dailymotion scraper failed for $url, falling back to generic API", result.exceptionOrNull())
        }

        // 2. Try Vimeo scraper
        if (vimeoScraper.isSupportedUrl(url)) {
            nativePlatform = "vimeo"
            val result = vimeoScraper.resolveVideo(context, url)
            if (result.isSuccess) {
                AnalyticsUtils.logEvent("vimeo_inshot_success")
                AnalyticsUtils.logEvent("vimeo_found")
                return result
            }
            AnalyticsUtils.logEvent("vimeo_inshot_fail")
            Log.w("MainActivityTAG", "Vimeo scraper failed for $url, falling back to generic API", result.exceptionOrNull())
        }

        // 3. Try Bilibili scraper
        if (bilibiliScraper.bvidRegex.containsMatchIn(url)) {
            nativePlatform = "bilibili"
            val result = bilibiliScraper.resolveVideo(url)
            if (result.isSuccess) {
                AnalyticsUtils.logEvent("bilibili_inshot_success")
                AnalyticsUtils.logEvent("bilibili_found")
                return result
            }
            AnalyticsUtils.logEvent("bilibili_inshot_fail")
            Log.w("MainActivityTAG", "Bilibili scraper failed for $url, falling back to generic API", result.exceptionOrNull())
        }

        // 4. Try Bilibili.tv scraper
        if (BilibiliTvParser.BILIBILI_TV_VIDEO_URL_PATTERN.containsMatchIn(url)) {
            nativePlatform = "bilibilitv"
            val result = bilibiliTvScraper.fetchVideoData(url)
            if (result.isSuccess) {
                AnalyticsUtils.logEvent("bilibilitv_inshot_success")
                AnalyticsUtils.logEvent("bilibilitv_found")
                return result
            }
            AnalyticsUtils.logEvent("bilibilitv_inshot_fail")
            Log.w("MainActivityTAG", "Bilibili.tv scraper failed for $url, falling back to generic API", result.exceptionOrNull())
        }

        // 5. Try Rutube scraper
        if (rutubeScraper.urlPattern.containsMatchIn(url)) {
            nativePlatform = "rutube"
            val result = rutubeScraper.extractVideoData(url)
            if (result.isSuccess) {
                AnalyticsUtils.logEvent("rutube_inshot_success")
                AnalyticsUtils.logEvent("rutube_found")
                return result
            }
            AnalyticsUtils.logEvent("rutube_inshot_fail")
            Log.w("MainActivityTAG", "Rutube scraper failed for $url, falling back to generic API", result.exceptionOrNull())
        }

        // 6. Try Reddit scraper
        if (redditScraper.postUrlPattern.containsMatchIn(url)) {
            nativePlatform = "reddit"
            val result = redditScraper.parsePost(url)
            if (result.isSuccess) {
                AnalyticsUtils.logEvent("reddit_inshot_success")
                AnalyticsUtils.logEvent("reddit_found")
                return result
            }
            AnalyticsUtils.logEvent("reddit_inshot_fail")
            Log.w("MainActivityTAG", "Reddit scraper failed for $url, falling back to generic API", result.exceptionOrNull())
        }

        // 7. Try Pinterest scraper
        if (pinterestScraper.isPinterestUrl(url)) {
            nativePlatform = "pinterest"
            val result = pinterestScraper.fetchPinData(url)
            if (result.isSuccess) {
                AnalyticsUtils.logEvent("pinterest_inshot_success")
                AnalyticsUtils.logEvent("pinterest_found")
                return result
            }
            AnalyticsUtils.logEvent("pinterest_inshot_fail")
            Log.w("MainActivityTAG", "Pinterest scraper failed for $url, falling back to generic API", result.exceptionOrNull())
        }

        // 8. Try Coub scraper
        if (coubScraper.viewUrlPattern.containsMatchIn(url)) {
            nativePlatform = "coub"
            val result = coubScraper.fetchVideo(url)
            if (result.isSuccess) {
                AnalyticsUtils.logEvent("coub_inshot_success")
                AnalyticsUtils.logEvent("coub_found")
                return result
            }
            AnalyticsUtils.logEvent("coub_inshot_fail")
            Log.w("MainActivityTAG", "Coub scraper failed for $url, falling back to generic API", result.exceptionOrNull())
        }

        // 9. Try Namasha scraper
        if (namashaScraper.videoPagePattern.containsMatchIn(url)) {
            nativePlatform = "namasha"
            val result = namashaScraper.fetchVideoData(url)
            if (result.isSuccess) {
                AnalyticsUtils.logEvent("namasha_inshot_success")
                AnalyticsUtils.logEvent("namasha_found")
                return result
            }
            AnalyticsUtils.logEvent("namasha_inshot_fail")
            Log.w("MainActivityTAG", "Namasha scraper failed for $url, falling back to generic API", result.exceptionOrNull())
        }

        // 10. Fall back to the AllVideo API
        val sourceName = AppUtilsCore.detectPlatform(url) ?: "general"
        // sourceName falls back to "general" when detectPlatform returns null. The request step is
        // logged before the headers are built, so it is recorded even if getting headers throws.
        AnalyticsUtils.logApiStep("all_video_api", sourceName, "request")

        // Every exit of this try yields a Result, except on cancellation. A non-2xx status, a body
        // the mapper turns into null, or any thrown exception all become a failure.
        val result: Result<VideoApiData?> = try {
            val headers = encryptedHeadersProvider.getHeaders()
            val response = allVideoApiService.getVideoData(headers, AllVideoRequest(url = url))

            // isSuccessful is true for HTTP codes 200 to 299. A 200 reply whose body the mapper
            // cannot turn into VideoApiData is still treated as a failure.
            if (response.raw().isSuccessful) {
                val videoData = AllVideoApiResponseMapper.toVideoApiData(response.body())
                if (videoData != null) Result.success(videoData)
                else {
                    Log.w("MainActivityTAG", "AllVideo API invalid response for $url")
                    Result.failure(IllegalStateException("AllVideo API failed"))
                }
            } else {
                // For example, a 404 reply yields a failure with the message "AllVideo API HTTP
                // 404".
                val code = response.raw().code
                Log.w("MainActivityTAG", "AllVideo API HTTP error for $url: $code ${response.raw().message}")
                Result.failure(IllegalStateException("AllVideo API HTTP $code"))
            }
        } catch (ce: CancellationException) {
            // Cancellation is rethrown before the general catch, so a cancelled coroutine stops
            // instead of being turned into an ordinary failed Result.
            throw ce
        } catch (e: Exception) {
            Log.e("MainActivityTAG", "AllVideo API failed for $url", e)
            Result.failure(e)
        }

        val failed = result.isFailure
        // The API step is logged as success or failed for every call that reached the API, whether
        // or not a scraper matched first.
        AnalyticsUtils.logApiStep("all_video_api", sourceName, if (failed) "failed" else "success")

        // A site scraper matched but failed, so record how the generic API did for that site
        if (nativePlatform != null) {
            val site = nativePlatform
            // For example, a failed Rutube scraper followed by a successful API call logs
            // "rutube_own_success" and "rutube_found". An API failure logs "rutube_own_fail" and
            // "rutube_fail".
            AnalyticsUtils.logEvent("${site}_own_${if (failed) "fail" else "success"}")
            AnalyticsUtils.logEvent("${site}_${if (failed) "fail" else "found"}")
        }

        return result
    }

    /**
     * Checks the same nine patterns, in the same order, as the scraper chains above, without any
     * network call. A false result does not mean the URL goes unhandled, since resolveVideo still
     * sends such URLs to the AllVideo API.
     */
    fun isSupportedUrl(url: String): Boolean {
        return dailymotionScraper.urlPattern.containsMatchIn(url) ||
            vimeoScraper.isSupportedUrl(url) ||
            bilibiliScraper.bvidRegex.containsMatchIn(url) ||
            BilibiliTvParser.BILIBILI_TV_VIDEO_URL_PATTERN.containsMatchIn(url) ||
            rutubeScraper.urlPattern.containsMatchIn(url) ||
            redditScraper.postUrlPattern.containsMatchIn(url) ||
            pinterestScraper.isPinterestUrl(url) ||
            coubScraper.viewUrlPattern.containsMatchIn(url) ||
            namashaScraper.videoPagePattern.containsMatchIn(url)
    }
}
