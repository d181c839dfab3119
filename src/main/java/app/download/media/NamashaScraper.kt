/*
 * Turns a Namasha video page into VideoApiData. fetchVideoData fetches the HTML once and reads the
 * title, thumbnail and duration from meta tags. It then builds one VideoUrls per download anchor,
 * or, when there are none, a single entry from the first fallback video tag that matches. Each
 * entry's size comes from a HEAD probe sent with the page URL as Referer and the desktop user
 * agent.
 */
package app.download.media

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Scrapes a Namasha.com video page for download links.
 * Uses statically-present download anchors, falling back to OpenGraph tags.
 */
class NamashaScraper {

    companion object {
        private const val BROWSER_UA =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"
    }

    /**
     * Matches a video page path such as namasha.com/v/abc-12 anywhere in a string, with no scheme
     * required.
     */
    val videoPagePattern = Regex("""namasha\.com/v/[\w-]+""")
    private val anchorPattern = Regex("""<a\b[^>]*>""", RegexOption.IGNORE_CASE)
    private val downloadAttrPattern = Regex("""download\s*=\s*["']download["']""", RegexOption.IGNORE_CASE)
    /**
     * Captures an href that contains .mp4 anywhere, so a query string after the extension is kept
     * in the URL.
     */
    private val mp4HrefPattern = Regex("""href\s*=\s*["']([^"']+\.mp4[^"']*)["']""", RegexOption.IGNORE_CASE)
    /**
     * Reads the height from a suffix like -720p.mp4, giving 720.
     */
    private val resolutionPattern = Regex("""-(\d+)p\.mp4""", RegexOption.IGNORE_CASE)
    /**
     * Every meta pattern needs the property attribute before content, so tags that list them the
     * other way round do not match.
     */
    private val durationPattern = Regex(
        """<meta[^>]+property=["']video:duration["'][^>]+content=["']([\d.]+)["']""",
        RegexOption.IGNORE_CASE
    )
    private val ogTitlePattern = Regex(
        """<meta[^>]+property=["']og:title["'][^>]+content=["']([^"']+)["']""",
        RegexOption.IGNORE_CASE
    )
    private val ogImagePattern = Regex(
        """<meta[^>]+property=["']og:image["'][^>]+content=["']([^"']+)["']""",
        RegexOption.IGNORE_CASE
    )
    /**
     * The quote right after og:video keeps this from matching og:video:url tags, which have their
     * own pattern.
     */
    private val ogVideoPattern = Regex(
        """<meta[^>]+property=["']og:video["'][^>]+content=["']([^"']+)["']""",
        RegexOption.IGNORE_CASE
    )
    private val ogVideoUrlPattern = Regex(
        """<meta[^>]+property=["']og:video:url["'][^>]+content=["']([^"']+)["']""",
        RegexOption.IGNORE_CASE
    )
    private val contentUrlPattern = Regex(
        """itemprop=["']contentUrl["'][^>]+content=["']([^"']+)["']""",
        RegexOption.IGNORE_CASE
    )
    private val titlePattern = Regex(
        """<title>([^<]+)</title>""",
        RegexOption.IGNORE_CASE
    )

    suspend fun fetchVideoData(url: String): Result<VideoApiData> = withContext(Dispatchers.IO) {
        val page = HttpFetcher.fetchPage(url) ?: return@withContext Result.failure(
            IllegalStateException("Namasha page fetch failed")
        )

        // og:title is HTML-unescaped. The <title> fallback is cut before its first " - " but is
        // not unescaped, and the result is an empty string when neither tag is found.
        val title = (ogTitlePattern.find(page)?.groupValues?.get(1)?.let(HttpFetcher::unescapeHtml)
            ?: titlePattern.find(page)?.groupValues?.get(1)?.substringBefore(" - ")).orEmpty()

        val thumbnail = ogImagePattern.find(page)?.groupValues?.get(1)?.let(HttpFetcher::unescapeHtml).orEmpty()

        // A value like 125.7 truncates to 125 seconds; a non-numeric value leaves the duration
        // null.
        val durationSeconds = durationPattern.find(page)?.groupValues?.get(1)?.toDoubleOrNull()?.toInt()

        // Download anchors are only collected when the page carries a video:duration meta tag
        val hrefs = if (durationPattern.containsMatchIn(page)) {
            // Keeps only anchors with download="download", takes their .mp4 href and drops
            // repeated hrefs while keeping page order.
            anchorPattern.findAll(page).map { it.value }
                .filter { downloadAttrPattern.containsMatchIn(it) }
                .mapNotNull { mp4HrefPattern.find(it)?.groupValues?.get(1) }
                .distinct()
                .toList()
        } else {
            emptyList()
        }

        val videos: List<VideoUrls> = if (hrefs.isNotEmpty()) {
            // Links without a -NNNp.mp4 suffix are labelled 360p. Each href costs one sequential
            // HEAD request, and a failed probe only leaves estimatedSizeBytes null.
            hrefs.map { href ->
                val quality = resolutionPattern.find(href)?.groupValues?.get(1)?.toIntOrNull() ?: 360
                val videoUrl = HttpFetcher.unescapeHtml(href)
                VideoUrls(
                    quality = "${quality}p",
                    resolution = "${quality}p",
                    ext = "mp4",
                    url = videoUrl,
                    thumbnail = thumbnail,
                    estimatedSizeBytes = HttpFetcher.fetchHeaders(videoUrl, url, BROWSER_UA)?.contentLength
                )
            }
        } else {
            // Fallback to OpenGraph video URL, then the contentUrl item property
            val fallbackUrl = (ogVideoPattern.find(page)?.groupValues?.get(1)
                ?: ogVideoUrlPattern.find(page)?.groupValues?.get(1)
                ?: contentUrlPattern.find(page)?.groupValues?.get(1))
            // A missing or blank fallback ends the call with a failure rather than an empty list.
            if (fallbackUrl.isNullOrBlank()) {
                return@withContext Result.failure(
                    IllegalStateException("Namasha produced no downloadable URL")
                )
            }
            val finalUrl = HttpFetcher.unescapeHtml(fallbackUrl)
            listOf(
                VideoUrls(
                    quality = "HD",
                    resolution = "",
                    ext = "mp4",
                    url = finalUrl,
                    thumbnail = thumbnail,
                    estimatedSizeBytes = HttpFetcher.fetchHeaders(finalUrl, url, BROWSER_UA)?.contentLength
                )
            )
        }

        // 125 seconds becomes 2 minutes and 5 seconds, shown as 2:05; with no duration the result
        // is an empty string.
        val durationDisplay = durationSeconds?.let {
            val m = it / 60
            val s = it % 60
            "%d:%02d".format(m, s)
        }.orEmpty()

        // The page URL and BROWSER_UA are returned as referer and userAgent, the same headers the
        // HEAD probes sent.
        Result.success(
            VideoApiData(
                description = "",
                platform = "namasha",
                title = title,
                videoImageUrl = thumbnail,
                duration = durationDisplay,
                cookie = "",
                videoUrls = videos,
                referer = url,
                userAgent = BROWSER_UA
            )
        )
    }
}
