package app.download.media

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

private const val USER_AGENT =
    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"

/**
 * Resolves coub.com view pages. Title, thumbnail, content URL and ISO8601
 * duration come from the embedded JSON-LD VideoObject, with og: meta tags and
 * inline <video>/<audio> tags as fallbacks.
 */
class CoubExtractor {

    val viewUrlPattern = Regex("""coub\.com/view/([\w-]+)""")
    private val jsonLdPattern = Regex(
        """<script type="application/ld\+json">(\{"@context":"https://schema\.org","@type":"VideoObject".*?)</script>"""
    )
    private val videoTagPattern = Regex("""<video[^>]+src="([^"]+\.mp4)"""")
    private val audioTagPattern = Regex("""<audio\s+src="([^"]+\.mp3)"""")

    // Builds the pattern that captures the content of a <meta property="..."> tag.
    private val metaContentPattern: (String) -> Regex = { property ->
        Regex("""<meta[^>]+property="${Regex.escape(property)}"[^>]+content="([^"]*)"""")
    }

    suspend fun fetchVideo(url: String): Result<VideoApiData> = withContext(Dispatchers.IO) {
        extract(url)
    }

    private suspend fun extract(url: String): Result<VideoApiData> {
        val html = HttpFetcher.fetchHtml(url)
            ?: return Result.failure(Exception("Coub page fetch failed"))

        // JSON-LD that fails to parse becomes null rather than a failure, so every field below
        // falls back to meta or inline tags.
        val jsonLd = jsonLdPattern.find(html)?.groupValues?.get(1)
            ?.let { runCatching { JSONObject(it) }.getOrNull() }

        val title = jsonLd?.optString("name")?.takeIf { it.isNotBlank() }
            ?: findMetaContent(html, "og:title")?.removeSuffix(" - Coub") ?: ""
        val thumb = jsonLd?.optString("thumbnailUrl")?.takeIf { it.isNotBlank() }
            ?: findMetaContent(html, "og:image") ?: ""
        // "PT1M5S" gives 65 seconds. A zero total or a string without "PT" yields null, and the
        // duration is then sent as an empty string.
        val durationSec = jsonLd?.optString("duration")?.let {
            Regex("""PT(?:(\d+)H)?(?:(\d+)M)?(?:(\d+)S)?""").find(it)?.let { m ->
                val h = m.groupValues[1].toIntOrNull() ?: 0
                val mn = m.groupValues[2].toIntOrNull() ?: 0
                val s = m.groupValues[3].toIntOrNull() ?: 0
                (h * 3600) + (mn * 60) + s
            }?.takeIf { it > 0 }
        }

        // Prefer the JSON-LD contentUrl; fall back to inline <video src=...> or og:video.
        val contentUrl = jsonLd?.optString("contentUrl")?.takeIf { it.isNotBlank() }
            ?: videoTagPattern.find(html)?.groupValues?.get(1)
            ?: findMetaContent(html, "og:video")

        // Failure only when JSON-LD, the <video> tag and og:video all give nothing.
        if (contentUrl.isNullOrBlank()) return Result.failure(Exception("Coub produced no downloadable URL"))

        // Attribute values can carry HTML entities such as &amp;, so unescape before requesting
        // the URL.
        val finalUrl = HttpFetcher.unescapeHtml(contentUrl)
        // Null headers leave contentLength null, and the stream is still listed.
        val headers = HttpFetcher.fetchHeaders(finalUrl, url, USER_AGENT)
        val urls = mutableListOf<VideoUrls>(
            VideoUrls("HD", "", "mp4", finalUrl, thumb, headers?.contentLength)
        )

        val audioUrl = audioTagPattern.find(html)?.groupValues?.get(1)?.let { HttpFetcher.unescapeHtml(it) }
        if (audioUrl != null) {
            val ah = HttpFetcher.fetchHeaders(audioUrl, url, USER_AGENT)
            urls.add(
                VideoUrls("Audio", "", "mp3", audioUrl, thumb, ah?.contentLength)
            )
        }

        return Result.success(
            VideoApiData(
                "",
                "coub",
                title,
                thumb,
                durationSec?.let { "%d:%02d".format(it / 60, it % 60) }.orEmpty(),
                "",
                urls,
                false,
                false,
                url,
                USER_AGENT,
            )
        )
    }

    /** Returns the unescaped content of the meta tag with the given [property], if present. */
    fun findMetaContent(html: String, property: String): String? =
        metaContentPattern(property).find(html)?.groupValues?.get(1)?.let { HttpFetcher.unescapeHtml(it) }
}
