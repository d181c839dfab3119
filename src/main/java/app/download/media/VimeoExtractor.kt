/*
 * Turns a Vimeo link into a VideoApiData. The numeric id is taken from the link, or from the
 * redirect target when the link has none. The page is scraped for an embed hash, and the player
 * page is then loaded in WebViewCookieJar, which evaluates `JSON.stringify(window.playerConfig)`.
 * From `request.files`, progressive mp4 rows are used when any exist. Otherwise collectHlsUrls
 * walks the HLS CDN entries, downloads a master playlist and builds one m3u8 row per distinct
 * resolution plus an audio row. parseLeadingInt is shared by both steps to rank and label
 * variants.
 */
package app.download.media

import android.content.Context
import app.hls.HlsPlaylistParser
import app.hls.HlsVariant
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject
import result.failure

/**
 * Vimeo extractor.
 *
 * Flow:
 *  1. Parse the numeric video id from the URL (or resolve a redirecting URL first).
 *  2. Fetch the page to recover the player embed hash (`h=`).
 *  3. Open the player URL in [WebViewCookieJar] and read
 *     `window.playerConfig` — a JSON blob with the manifest list (progressive
 *     mp4s and/or HLS playback URLs).
 *  4. For HLS, fetch the master playlist and return one row per resolution.
 */
class VimeoExtractor {
    /**
     * The id is 6 to 12 digits right after the host, e.g. "vimeo.com/123456789" gives "123456789";
     * a non-numeric first segment does not match.
     */
    val videoIdRegex = Regex("""vimeo\.com/(\d{6,12})""")

    /**
     * This matches two-segment paths such as "vimeo.com/someuser/clip"; these carry no id and rely
     * on the redirect step in resolveVideo.
     */
    val pathRegex = Regex("""vimeo\.com/[\w.-]+/[\w-]+""")

    val playerHashRegex = Regex("""player\.vimeo\.com/video/\d+\?h=(\w+)""")

    /**
     * Accepts either form without checking that a path-only link really redirects to an id.
     */
    fun isSupportedUrl(url: String): Boolean = videoIdRegex.containsMatchIn(url) || pathRegex.containsMatchIn(url)

    suspend fun resolveVideo(context: Context, url: String): Result<VideoApiData> {
        // The page is fetched from the resolved URL when the original one had no video id.
        var pageUrl = url
        // A direct id is tried first; only when it is missing is the redirect followed and pageUrl
        // switched to the target. If still no id is found, the method fails before the page fetch.
        val videoId =
            videoIdRegex.find(url)?.groupValues?.get(1)
                ?: HttpFetcher.resolveRedirect(url)?.let { resolved ->
                    pageUrl = resolved
                    videoIdRegex.find(resolved)?.groupValues?.get(1)
                }
                ?: return Result.failure(IllegalArgumentException("not a Vimeo video URL"))
        // A failed page fetch is not fatal: empty HTML just means no hash, and the player URL is
        // built without `?h=`.
        val pageHtml = HttpFetcher.fetchPage(pageUrl) ?: ""
        val playerHash = playerHashRegex.find(pageHtml)?.groupValues?.get(1)
        val playerUrl = "https://player.vimeo.com/video/$videoId" + (if (playerHash != null) "?h=$playerHash" else "")
        // The script result is awaited for up to 20000 ms; a null result is reported as a timeout.
        val jsonStr =
            WebViewCookieJar.fetchHtmlWithTimeout(
                context,
                playerUrl,
                "JSON.stringify(window.playerConfig)",
                20000L,
            ) ?: return failure("Vimeo extraction timed out")
        val root = runCatching { JSONObject(jsonStr) }.getOrNull()
            ?: return failure("Vimeo extraction returned invalid JSON")
        val video = root.optJSONObject("video")
        val request = root.optJSONObject("request")
        // Only `request.files` is required; a missing `video` object just leaves the title,
        // thumbnail and duration empty.
        val files = request?.optJSONObject("files") ?: return failure("Vimeo manifest missing")
        val title = video?.optString("title").orEmpty()
        val thumb = video?.optString("thumbnail_url").orEmpty()
        // A missing or zero duration becomes null, which disables HLS size estimates and empties
        // the duration string.
        val durationSec = video?.optInt("duration", 0)?.takeIf { it > 0 }

        val progressive = files.optJSONArray("progressive")
        // HLS is consulted only when progressive yields no rows, either because it is absent or
        // because every entry lacks a URL. The original link, not pageUrl, is passed as the
        // referer.
        val videoUrls =
            progressive?.let { entries ->
                coroutineScope {
                    (0 until entries.length()).mapNotNull { index ->
                        val entry = entries.optJSONObject(index) ?: return@mapNotNull null
                        val videoUrl = entry.optString("url").takeIf { it.isNotBlank() } ?: return@mapNotNull null
                        // A blank quality becomes "HD", and the same text fills resolution.
                        val quality = entry.optString("quality").ifBlank { "HD" }
                        VideoUrls(
                            quality = quality,
                            resolution = quality,
                            ext = "mp4",
                            url = videoUrl,
                            thumbnail = thumb,
                        )
                    }
                }
            }.orEmpty()
                .ifEmpty { collectHlsUrls(files.optJSONObject("hls"), url, thumb, durationSec) }
        if (videoUrls.isEmpty()) return failure("Vimeo produced no downloadable URLs")
        // Minutes are not rolled into hours: 125 s gives "2:05", and 3725 s gives "62:05".
        val durationFormatted = durationSec?.let { "%d:%02d".format(it / 60, it % 60) }.orEmpty()
        // The referer returned is the link as given, even when the page was read from its redirect
        // target.
        return Result.success(
            VideoApiData(
                description = "",
                platform = "vimeo",
                title = title,
                videoImageUrl = thumb,
                duration = durationFormatted,
                cookie = "",
                videoUrls = videoUrls,
                referer = url,
                userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"),
        )
    }

    /**
     * Returns the rows of the first CDN whose master playlist yields any video or audio variant.
     * When none does, it returns one "HD" row pointing at the first master URL seen. It returns an
     * empty list when there is no hls object, no cdns object, or no CDN with a URL.
     */
    suspend fun collectHlsUrls(
        hls: JSONObject?,
        refererUrl: String,
        thumbnail: String,
        durationSec: Int?,
    ): List<VideoUrls> {
        if (hls == null) return emptyList()
        val cdns = hls.optJSONObject("cdns") ?: return emptyList()
        // Each CDN is tried in turn; the first master URL seen is the fallback when none parses.
        var firstUrl: String? = null
        for (cdnKey in cdns.keys()) {
            val cdn = cdns.optJSONObject(cdnKey) ?: continue
            // `avc_url` is preferred over `url`, and a CDN with neither is skipped.
            val masterUrl = cdn.optString("avc_url").takeIf { it.isNotBlank() }
                ?: cdn.optString("url").takeIf { it.isNotBlank() }
                ?: continue
            if (firstUrl == null) firstUrl = masterUrl
            // A failed fetch gives null, so the variants list is empty and the loop moves on to
            // the next CDN.
            val masterBody = HttpFetcher.fetchWithHeaders(
                url = masterUrl,
                userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36",
                headers = mapOf("Referer" to refererUrl),
            )
            val variants = masterBody?.let { HlsPlaylistParser.parseMasterPlaylist(masterUrl, it) }.orEmpty()
            // Only the first audio variant is used; it is attached as audioUrl to every video row
            // and is also listed as its own row.
            val audio = variants.firstOrNull(HlsVariant::isAudio)
            val out = mutableListOf<VideoUrls>()
            // Variants are deduplicated by their leading number, or by URI when there is none,
            // keeping the first in playlist order. They are then sorted largest first; variants
            // with no number compare as null and end up last.
            variants.filterNot(HlsVariant::isAudio)
                .distinctBy { parseLeadingInt(it.resolution) ?: it.uri }
                .sortedWith(compareByDescending { parseLeadingInt(it.resolution) })
                .forEach { variant ->
                    val height = parseLeadingInt(variant.resolution)
                    // For example, a resolution of "720" gives "720p"; a value with no leading
                    // digits is used as is, and a missing one becomes "HD".
                    val quality = height?.let { "${it}p" } ?: variant.resolution ?: "HD"
                    out += VideoUrls(
                        quality = quality,
                        resolution = quality,
                        ext = "m3u8",
                        url = variant.uri,
                        thumbnail = thumbnail,
                        estimatedSizeBytes = variant.bandwidthBps?.let { bps ->
                            durationSec?.let { secs -> (bps.toLong() * secs) / 8L }
                        },
                        audioUrl = audio?.uri,
                    )
                }
            audio?.let {
                out += VideoUrls(
                    quality = "Audio",
                    resolution = "Audio",
                    ext = "m3u8",
                    url = it.uri,
                    thumbnail = thumbnail,
                )
            }
            // The first CDN that yields rows ends the search, and later CDNs are never fetched.
            if (out.isNotEmpty()) return out
        }
        // This fallback keeps a playable master URL even when no playlist could be fetched or
        // parsed.
        return firstUrl?.let {
            listOf(
                VideoUrls(
                    quality = "HD",
                    resolution = "",
                    ext = "m3u8",
                    url = it,
                    thumbnail = thumbnail,
                ),
            )
        }.orEmpty()
    }

    companion object {

        @JvmStatic
        fun parseLeadingInt(input: String?): Int? = input?.takeWhile(Char::isDigit)?.toIntOrNull()
    }
}
