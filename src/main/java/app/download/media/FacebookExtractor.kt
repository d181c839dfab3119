/*
 * Fetches a Facebook video page with desktop-browser headers and pulls MP4 links out of the raw
 * HTML with regexes. The native HD and SD URLs are preferred; the progressive_urls JSON array is
 * read only when neither is found. The call fails on a login wall or when no link remains. Title
 * and thumbnail come from og meta tags, and every matched string passes through
 * HttpFetcher.unescape before use.
 */
package app.download.media

import result.failure
import android.content.Context
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import org.json.JSONArray

/**
 * Scrapes a Facebook video page with regexes over the page's embedded JSON
 * and og tags.
 *
 * [appContext] supplies the fallback title used when the page has no `og:title`.
 */
class FacebookExtractor(private val appContext: Context) {

    suspend fun extractVideo(url: String): Result<VideoApiData> {
        // Canonicalize mobile links to www.
        val pageUrl = url.replace("://m.facebook.com", "://www.facebook.com")
        // A null from the fetch, with requestHeaders attached, ends extraction as a failure.
        val html = HttpFetcher.fetchHtml(
            pageUrl,
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36",
            requestHeaders
        ) ?: return failure("Facebook page fetch failed")

        // This check runs before any URL is extracted, so any page containing the login URL fails
        // even if video fields are also present.
        if (html.contains(loginMarker)) {
            return failure("Facebook login wall")
        }

        // The captures end at the first double quote and keep the page's escaping; unescape turns
        // them into usable URLs.
        val hdUrl = hdUrlPattern.find(html)?.groupValues?.get(1)?.let(HttpFetcher::unescape)
        val sdUrl = sdUrlPattern.find(html)?.groupValues?.get(1)?.let(HttpFetcher::unescape)
        val title = ogTitlePattern.find(html)?.groupValues?.get(1)?.let(HttpFetcher::unescape).orEmpty()
        val ogImageUrl = ogImagePattern.find(html)?.groupValues?.get(1)?.let(HttpFetcher::unescape).orEmpty()

        val urls = mutableListOf<VideoUrls>()
        if (hdUrl != null) urls.add(VideoUrls(quality = "HD", resolution = "HD", ext = "mp4", url = hdUrl, thumbnail = ogImageUrl))
        // SD is skipped when it equals the HD URL, so the same link never appears twice.
        if (sdUrl != null && sdUrl != hdUrl) urls.add(VideoUrls(quality = "SD", resolution = "SD", ext = "mp4", url = sdUrl, thumbnail = ogImageUrl))

        if (urls.isEmpty()) {
            // The lazy match ends at the first ']'. Text that does not parse as a JSONArray yields
            // no entries instead of an exception.
            val progressiveUrlsJson = progressiveUrlsPattern.find(html)?.groupValues?.get(1)
            urls.addAll(
                progressiveUrlsJson?.let { json -> runCatching { JSONArray(json) }.getOrNull() }
                    ?.let { array ->
                        (0 until array.length()).mapNotNull { i ->
                            val obj = array.optJSONObject(i) ?: return@mapNotNull null
                            // Entries that are not objects or lack progressive_url are dropped.
                            // The quality comes from metadata.quality, otherwise "SD", and fills
                            // both quality and resolution.
                            val videoUrl = obj.optString("progressive_url").takeIf { it.isNotBlank() } ?: return@mapNotNull null
                            val quality = obj.optJSONObject("metadata")?.optString("quality")?.takeIf { it.isNotBlank() } ?: "SD"
                            VideoUrls(
                                quality = quality,
                                resolution = quality,
                                ext = "mp4",
                                url = HttpFetcher.unescape(videoUrl),
                                thumbnail = ogImageUrl
                            )
                        }
                    }
                    .orEmpty()
            )
        }
        if (urls.isEmpty()) return failure("Facebook produced no downloadable URL")

        // A blank og:title is replaced by the file_name_facebook string resource, read through the
        // application context.
        return Result.success(
            VideoApiData(
                description = "",
                platform = "facebook",
                title = title.ifBlank { appContext.applicationContext.getString(R.string.file_name_facebook) },
                videoImageUrl = ogImageUrl,
                duration = "",
                cookie = "",
                videoUrls = urls,
                referer = pageUrl,
                userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"
            )
        )
    }

    private val facebookUrlPattern = Regex("https://\\w{1,3}\\.facebook\\.com/.*")
    private val fbWatchPattern = Regex("fb\\.watch/")

    private val loginMarker = "facebook.com/login"

    private val hdUrlPattern = Regex("\"browser_native_hd_url\"\\s*:\\s*\"([^\"]+)\"")
    private val sdUrlPattern = Regex("\"browser_native_sd_url\"\\s*:\\s*\"([^\"]+)\"")
    private val progressiveUrlsPattern = Regex("\"progressive_urls\"\\s*:\\s*(\\[.*?])")
    /**
     * Both og patterns match only tags where property comes before content, ignoring case.
     */
    private val ogTitlePattern = Regex("""<meta[^>]+property=["']og:title["'][^>]+content=["']([^"']+)["']""", RegexOption.IGNORE_CASE)
    private val ogImagePattern = Regex("""<meta[^>]+property=["']og:image["'][^>]+content=["']([^"']+)["']""", RegexOption.IGNORE_CASE)

    // Browser-like headers for a top-level document navigation.
    private val requestHeaders: Map<String, String> = mapOf(
        "Accept" to "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9",
        "Accept-Language" to "en-US,en;q=0.9",
        "Sec-Fetch-Site" to "none",
        "Sec-Fetch-Mode" to "navigate",
        "Sec-Fetch-User" to "?1",
        "Sec-Fetch-Dest" to "document"
    )
}
