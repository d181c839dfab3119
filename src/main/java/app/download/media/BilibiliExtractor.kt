/*
 * Turns a Bilibili video link into a VideoApiData by scraping the mobile video page rather than
 * calling an API. The BV id is cut from the link. The mobile page is fetched with an Android
 * browser user agent and a Bilibili referer. The JSON after `__INITIAL_STATE__=` is parsed, and
 * `video.viewInfo` supplies the title, cover and duration, while `video.playUrlInfo` supplies the
 * stream rows. Each step that can fail returns a failure with its own message, so the first
 * missing piece decides the error.
 */
package app.download.media

import app.input.AppUtilsCore
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import org.json.JSONArray
import org.json.JSONObject
import result.failure

/**
 * Bilibili public-video extractor.
 *
 * Fetches the mobile video page and reads the play URLs from the
 * `__INITIAL_STATE__` JSON blob embedded in it.
 */
class BilibiliExtractor {
    /**
     * Group 1 is "BV" plus the word characters after it, so "bilibili.com/video/BV1ab2?p=3" gives
     * "BV1ab2", because `?` ends the match.
     */
    val bvidRegex = Regex("""bilibili\.com/video/(BV\w+)""")

    /**
     * The lazy match with DOT_MATCHES_ALL stops at the first `</script>` after the marker, even
     * across line breaks.
     */
    val initialStateRegex =
        Regex(
            """__INITIAL_STATE__=(.*?)</script>""",
            RegexOption.DOT_MATCHES_ALL,
        )

    suspend fun resolveVideo(url: String): Result<VideoApiData> {
        val bvid =
            bvidRegex.find(url)?.groupValues?.get(1)
                ?: return Result.failure(IllegalArgumentException("not a Bilibili video URL"))
        // Only the id is carried over, so any input host or query is dropped and the mobile page
        // is always the one read.
        val mobileUrl = "https://m.bilibili.com/video/$bvid"
        val html =
            HttpFetcher.fetchWithHeaders(
                url = mobileUrl,
                userAgent = "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36",
                headers = mapOf("Referer" to "https://www.bilibili.com/"),
            ) ?: return failure("Bilibili page fetch failed")

        val stateBody =
            initialStateRegex.find(html)?.groupValues?.get(1)
                ?: return failure("Bilibili state blob missing")
        val video =
            runCatching {
                // The JSONObject constructor throws on malformed text, and getJSONObject throws
                // when "video" is absent; runCatching turns both into null.
                JSONObject(stateBody).getJSONObject("video")
            }.getOrNull() ?: return failure("Bilibili video state missing")

        val viewInfo = video.optJSONObject("viewInfo")
        val title = viewInfo?.optString("title").orEmpty()
        val pic = viewInfo?.optString("pic").orEmpty()
        // A missing or zero duration becomes null, which leaves the returned duration string
        // empty.
        val durationSeconds = viewInfo?.optInt("duration", 0)?.takeIf { it > 0 }

        val playUrlInfo: JSONArray? = video.optJSONArray("playUrlInfo")
        val videoUrls =
            playUrlInfo?.let { entries ->
                (0 until entries.length()).mapNotNull { i ->
                    val item = entries.optJSONObject(i) ?: return@mapNotNull null
                    val playUrl = item.optString("url")
                    // Entries that are skipped still use up their index, so if entry 0 has no http
                    // URL, the first row is labelled "Video 2".
                    if (!playUrl.startsWith("http")) return@mapNotNull null
                    // The entry gives no height, so the row is labelled by its place in the list.
                    val quality = "Video ${i + 1}"
                    VideoUrls(
                        quality = quality,
                        resolution = "",
                        ext = "mp4",
                        url = HttpFetcher.unescapeHtml(playUrl),
                        thumbnail = pic,
                        estimatedSizeBytes = item.optLong("size").takeIf { it > 0L },
                    )
                }.toList()
            }.orEmpty()

        if (videoUrls.isEmpty()) return failure("Bilibili produced no downloadable URLs")
        // The referer and user agent handed on are the desktop ones, not the mobile ones used for
        // the page fetch.
        return Result.success(
            VideoApiData(
                description = "",
                platform = "bilibili",
                title = title,
                videoImageUrl = pic,
                duration = durationSeconds?.let { AppUtilsCore.formatDuration(it) }.orEmpty(),
                cookie = "",
                videoUrls = videoUrls,
                referer = "https://www.bilibili.com/",
                userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"),
        )
    }
}
