/*
 * Turns a Rutube video or shorts page URL into downloadable HLS variants. extractVideoData takes
 * the id from the URL, fetches the play-options JSON, then fetches the master playlist that JSON
 * names and parses it with HlsPlaylistParser. Each non-audio variant with a resolution becomes one
 * VideoUrls entry, packed with title, thumbnail, description and duration into a VideoApiData.
 * Each early exit returns a Result.failure wrapping an IllegalArgumentException.
 */
package app.download.media

import app.hls.HlsPlaylistParser
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import org.json.JSONObject

/**
 * Rutube extraction from the *play options* endpoint:
 * `https://rutube.ru/api/play/options/{id}/?no_404=true&pver=v2&client=wdp&mq=all&av1=1`.
 * The response supplies `title`, `description`, `thumbnail_url`, `duration`
 * (in milliseconds) and a `video_balancer.m3u8` master-playlist URL. The master
 * playlist is read with [HlsPlaylistParser] and one entry is produced per
 * distinct video resolution.
 *
 * URL shape: `rutube.ru/shorts/{id}` and `rutube.ru/video/{id}/`.
 */
class RutubeExtractor {

    // host + /video/ or /shorts/ + a word-character id; anything after the id
    // is ignored.
    val urlPattern = Regex(
        """rutube\.ru/(?:shorts|video)/([\w]+)"""
    )

    suspend fun extractVideoData(url: String): Result<VideoApiData> {
        // Only the first match counts, so "rutube.ru/video/abc123/?t=5" yields id "abc123".
        val id = urlPattern.find(url)?.groupValues?.get(1)
            ?: return Result.failure(IllegalArgumentException("not a Rutube video URL"))
        val optionsUrl = "https://rutube.ru/api/play/options/$id/" +
            "?no_404=true&pver=v2&client=wdp&mq=all&av1=1"

        // A null body from either fetch ends extraction; both requests send the page URL as
        // Referer and the same user agent.
        val body = HttpFetcher.fetchWithHeaders(optionsUrl, CHROME_UA, mapOf("Referer" to url))
            ?: return failure("Rutube options fetch failed")
        val parsed = runCatching { JSONObject(body) }.getOrNull()
            ?: return failure("Rutube options response invalid")

        val title = parsed.optString("title")
        val thumbnail = parsed.optString("thumbnail_url")
        // The duration arrives in milliseconds and integer division truncates it, so 125500 gives
        // 125; anything under 1000 becomes 0 and then null.
        val durationSeconds = (parsed.optLong("duration", 0L) / 1000).toInt().takeIf { it > 0 }
        val m3u8 = parsed.optJSONObject("video_balancer")?.optString("m3u8")?.takeIf { it.isNotBlank() }
            ?: return failure("Rutube manifest missing")
        val m3u8Body = HttpFetcher.fetchWithHeaders(m3u8, CHROME_UA, mapOf("Referer" to url))
            ?: return failure("Rutube manifest fetch failed")
        val variants = HlsPlaylistParser.parseMasterPlaylist(m3u8, m3u8Body)
        val heightVariants = variants.filter { !it.isAudio }
        // distinctBy keeps only the first variant seen for each resolution string, and variants
        // without a resolution are dropped.
        val distinct = heightVariants
            .mapNotNull { it.resolution?.let { res -> res to it } }
            .distinctBy { it.first }
            .toMap()
        // The size estimate is bits per second times seconds over 8, e.g. 2000000 × 125 / 8 =
        // 31250000 bytes; it is null when either input is missing.
        val urls = distinct.map { (res, v) ->
            VideoUrls(
                quality = res, resolution = res, ext = "m3u8", url = v.uri,
                thumbnail = thumbnail,
                estimatedSizeBytes = if (v.bandwidthBps != null && durationSeconds != null) v.bandwidthBps!! * durationSeconds / 8 else null,
                audioUrl = v.audioUri,
            )
        }
        // Reached when no video variant carried a resolution.
        if (urls.isEmpty()) return failure("Rutube produced no downloadable URLs")

        val extremity = parsed.optString("description")
        // 125 seconds formats as "2:05"; an unknown duration gives an empty string.
        val durationText = durationSeconds?.let { "%d:%02d".format(it / 60, it % 60) }.orEmpty()

        return Result.success(
            VideoApiData(
                description = extremity,
                platform = "rutube",
                title = title,
                videoImageUrl = thumbnail,
                duration = durationText,
                cookie = "",
                videoUrls = urls,
                referer = url,
                userAgent = CHROME_UA)
        )
    }

    private fun failure(message: String): Result<VideoApiData> =
        kotlin.Result.failure(IllegalArgumentException(message))

    private companion object {
        const val CHROME_UA =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"
    }
}
