/*
 * Scans one rendered HTML string with regexes and turns every distinct http(s) media link into a
 * download row. parse keeps no state between calls, so calling it again on the same HTML gives the
 * same result.
 */
package app.download.web

import app.download.media.HttpFetcher
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls

/**
 * Finds the media of a rendered page: og:video / og:video:url / og:video:secure_url meta tags,
 * <video> and <source> src attributes and JSON-LD contentUrl values (http(s) only, duplicates
 * dropped). Title from og:title, else [pageTitle]; thumbnail from og:image. Null when none found.
 */
class VideoPageParser(
    private val html: String,
    private val platform: String,
    private val pageTitle: String
) {
    fun parse(): VideoApiData? {
        val found = LinkedHashSet<String>()
        // A LinkedHashSet keeps first-seen order, so meta-tag links come before tag src values and
        // JSON-LD ones, and exact repeats collapse.
        metaRegex("og:video(?::url|:secure_url)?").findAll(html).forEach { found += it.groupValues[1] }
        srcRegex.findAll(html).forEach { found += it.groupValues[1] }
        contentUrlRegex.findAll(html).forEach { found += it.groupValues[1] }
        // Unescaping runs after the set, so two links that differ only in escaping can become
        // equal only now, and distinct drops those. Relative paths such as "/v.mp4" fail the
        // prefix test.
        val urls = found.map(HttpFetcher::unescapeHtml).filter { it.startsWith("http") }.distinct()
        if (urls.isEmpty()) return null
        val thumbnail = metaRegex("og:image").find(html)?.groupValues?.get(1)?.let(HttpFetcher::unescapeHtml).orEmpty()
        val title = metaRegex("og:title").find(html)?.groupValues?.get(1)?.let(HttpFetcher::unescapeHtml)
            ?.takeIf { it.isNotBlank() } ?: pageTitle
        val rows = urls.mapIndexed { i, u ->
            val ext = if (u.contains(".m3u8")) "m3u8" else "mp4"
            // A label is numbered only when there are several links: three links give "Video 1" to
            // "Video 3", and one link gives "HD". Any link containing ".m3u8" is tagged m3u8, and
            // all others are tagged mp4.
            VideoUrls(if (urls.size > 1) "Video ${i + 1}" else "HD", "", ext, u, thumbnail)
        }
        return VideoApiData("", platform, title, thumbnail, "", "", rows)
    }

    private fun metaRegex(property: String) =
        Regex("""<meta[^>]+property=["']$property["'][^>]+content=["']([^"']+)["']""", RegexOption.IGNORE_CASE)

    private companion object {
        val srcRegex = Regex("""<(?:video|source)[^>]+src=["']([^"']+)["']""", RegexOption.IGNORE_CASE)
        // Captures only up to the first double quote, so a value containing an escaped quote is
        // cut short.
        val contentUrlRegex = Regex(""""contentUrl"\s*:\s*"([^"]+)"""")
    }
}
