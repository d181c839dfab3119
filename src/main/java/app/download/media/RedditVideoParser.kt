/*
 * Turns a Reddit post URL into downloadable media entries by fetching the post's JSON listing and
 * trying sources in order: the hosted video's DASH manifest, gallery items in media_metadata, the
 * post's linked URL, then the preview video or image. parsePost drives this chain, calling
 * parseRedditVideo and parseDirectUrls, and stops at the first step that yields any entry. The
 * regex fields are shared patterns applied to fetched manifest and page text, while imageExtension
 * and resolveUrl normalize the URLs found. Every network read goes through HttpFetcher.fetchPage,
 * and a null result there is treated as no data.
 */
package app.download.media

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class RedditVideoParser {

    val postUrlPattern = Regex("""reddit\.com/r/[\w-]+/comments/[\w]+""")
    /**
     * Lazily matches from an audio contentType or mimeType attribute to the next BaseURL element,
     * with group 2 holding the URL; DOT_MATCHES_ALL lets the gap span manifest lines.
     */
    val audioPattern = Regex(
        """(?:contentType="audio"|mimeType="audio/[^"]*")(.*?)<BaseURL>(.*?)</BaseURL>""",
        RegexOption.DOT_MATCHES_ALL
    )
    /**
     * Each match runs from a height attribute to the nearest following BaseURL, with group 1 the
     * height and group 3 the URL, so every height is paired with the first BaseURL after it.
     */
    val heightPattern = Regex("""height="(.*?)"(.*?)<BaseURL>(.*?)</BaseURL>""", RegexOption.DOT_MATCHES_ALL)
    /**
     * Requires property to come before content inside one meta tag; group 1 is the content value.
     */
    val ogVideoPattern = Regex(
        """<meta[^>]+property=["']og:video["'][^>]+content=["']([^"']+)["']""",
        RegexOption.IGNORE_CASE,
    )

    /**
     * Drops the query, takes the text after the last dot and lowercases it, e.g. "x/b.PNG?s=1"
     * gives "png"; no dot or an unknown suffix gives "jpg".
     */
    fun imageExtension(url: String): String {
        val tail = url.substringBefore('?', url).substringAfterLast('.', "").lowercase(Locale.ROOT)
        return if (tail in listOf("gif", "png", "webp", "jpeg", "jpg")) tail else "jpg"
    }

    /**
     * Only absolute URLs get &amp; unescaped; relative ones are appended to base unchanged.
     */
    fun resolveUrl(url: String, base: String): String =
        if (url.startsWith("http")) url.replace("&amp;", "&") else base + url

    // Resolves a Reddit post into its downloadable media, or an error result.
    suspend fun parsePost(pageUrl: String): Result<VideoApiData> {
        // Removes the query and trailing slashes so that appending .json hits the listing, e.g.
        // ".../comments/abc/t/?utm=x" becomes ".../comments/abc/t.json".
        val cleaned = pageUrl.substringBefore("?").trimEnd('/')
        val jsonUrl = cleaned + ".json"
        val body = HttpFetcher.fetchPage(jsonUrl) ?: return Result.failure(IllegalStateException("Reddit post fetch failed"))
        val data = try {
            // The listing is an array whose element 0 holds the post in data.children[0].data; any
            // missing key throws and becomes a failure result.
            JSONArray(body).getJSONObject(0).getJSONObject("data").getJSONArray("children")
                .getJSONObject(0).getJSONObject("data")
        } catch (_: Throwable) {
            return Result.failure(IllegalStateException("Reddit post JSON invalid"))
        }
        val title = data.optString("title")
        // Prefers the first preview image source, unescaped; falls back to the thumbnail field
        // only when it starts with http, else an empty string.
        val thumbnail = data.optJSONObject("preview")
            ?.optJSONArray("images")?.optJSONObject(0)?.optJSONObject("source")
            ?.optString("url")?.ifBlank { null }?.let(HttpFetcher::unescapeHtml)
            ?: data.optString("thumbnail").takeIf { it.startsWith("http") }.orEmpty()

        var urls: List<VideoUrls> = emptyList()
        var duration: Int? = null
        if (data.optBoolean("is_video")) {
            val polled = parseRedditVideo(data, thumbnail)
            urls = polled.first
            duration = polled.second
        }
        if (urls.isEmpty()) {
            val media = data.optJSONObject("media_metadata")
            if (media != null) {
                // Gallery entries take s.gif, else s.u, as a photo, else hlsUrl as an HLS video;
                // size + 1 numbers each entry by its position in the list so far, following the
                // key order of media_metadata.
                urls = buildList {
                    val keys = media.keys()
                    while (keys.hasNext()) {
                        val obj = media.optJSONObject(keys.next()) ?: continue
                        val s = obj.optJSONObject("s")
                        val gif = s?.optString("gif")?.ifBlank { null } ?: s?.optString("u")?.ifBlank { null }
                        if (gif != null) {
                            val img = HttpFetcher.unescapeHtml(gif)
                            add(VideoUrls("Photo ${size + 1}", "", imageExtension(img), img, img))
                        } else {
                            val hls = obj.optString("hlsUrl").ifBlank { null }
                            if (hls != null) {
                                val h = HttpFetcher.unescapeHtml(hls)
                                // Puts the post page URL in the last slot, where the other entries
                                // put the thumbnail or image URL.
                                add(VideoUrls("Video ${size + 1}", "", "m3u8", h, pageUrl))
                            }
                        }
                    }
                }
            }
        }
        if (urls.isEmpty()) urls = parseDirectUrls(data, thumbnail)
        if (urls.isEmpty()) {
            val preview = data.optJSONObject("preview")
            // Last resort: the preview's fallback mp4, else the preview image, else nothing.
            val fb = preview?.optJSONObject("reddit_video_preview")?.optString("fallback_url")?.ifBlank { null }
            urls = when {
                fb != null -> listOf(VideoUrls("720p", "720p", "mp4", fb, thumbnail))
                preview != null -> {
                    val img = preview.optJSONArray("images")?.optJSONObject(0)
                        ?.optJSONObject("source")?.optString("url")?.ifBlank { null }
                        ?.let(HttpFetcher::unescapeHtml)
                    if (img != null) listOf(VideoUrls("Photo", "", imageExtension(img), img, img))
                    else emptyList()
                }
                else -> emptyList()
            }
        }
        if (urls.isEmpty()) return Result.failure(IllegalStateException("Reddit produced no downloadable URLs"))
        return Result.success(VideoApiData(
            "", "reddit", title, thumbnail,
            duration?.let { "%d:%02d".format(it / 60, it % 60) } ?: "",
            "", urls, false, false, pageUrl,
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36",
        ))
    }

    /**
     * Checks the post's url field in turn for a direct i.redd.it image, then the og:video tag of
     * the linked page, then an Imgur .gifv rewritten as .mp4, e.g. ".../x.gifv" gives ".../x.mp4".
     */
    suspend fun parseDirectUrls(data: JSONObject, thumbnail: String): List<VideoUrls> {
        val url = data.optString("url")
        if (url.isBlank()) return emptyList()
        if (url.startsWith("https://i.redd.it/") &&
            Regex("""\.(gif|jpg|jpeg|png|webp)$""", RegexOption.IGNORE_CASE).containsMatchIn(url)
        ) {
            val ext = imageExtension(url)
            return listOf(VideoUrls("Photo", "", ext, url, url))
        }
        // The linked page is fetched only when media is an object; a failed fetch gives null html
        // and moves on to the next check.
        if (data.opt("media") is JSONObject) {
            val html = HttpFetcher.fetchPage(url)
            val og = html?.let { ogVideoPattern.find(it)?.groupValues?.get(1) }
            if (!og.isNullOrBlank()) {
                return listOf(VideoUrls("720p", "720p", "mp4", HttpFetcher.unescapeHtml(og), thumbnail))
            }
        }
        if (url.startsWith("https://i.imgur.com/") && url.endsWith(".gifv")) {
            return listOf(VideoUrls("360p", "360p", "mp4", url.removeSuffix(".gifv") + ".mp4", thumbnail))
        }
        return emptyList()
    }

    // Reads the DASH manifest for video qualities and the audio track; returns them with the duration in seconds.
    suspend fun parseRedditVideo(data: JSONObject, thumbnail: String): Pair<List<VideoUrls>, Int?> {
        // Without reddit_video the result is empty with no duration, so parsePost moves on to the
        // next source.
        val video = data.optJSONObject("media")?.optJSONObject("reddit_video") ?: return emptyList<VideoUrls>() to null
        var pageUrl = data.optString("url")
        // The trailing slash makes this URL the base for relative BaseURL values in the manifest.
        if (!pageUrl.endsWith("/")) pageUrl += "/"
        val duration = video.optInt("duration", 0).takeIf { it > 0 }
        val dashUrl = video.optString("dash_url").replace("&amp;", "&")
        var audioUrl: String? = null
        val formats = mutableListOf<VideoUrls>()
        // runCatching absorbs fetch and parse errors, leaving formats empty; return@runCatching
        // leaves only the lambda when the fetch yields null.
        if (dashUrl.isNotBlank()) runCatching {
            val mpd = HttpFetcher.fetchPage(dashUrl) ?: return@runCatching
            audioUrl = audioPattern.find(mpd)?.groupValues?.get(2)?.let { resolveUrl(it, pageUrl) }
            heightPattern.findAll(mpd).forEach { m ->
                val height = m.groupValues[1]
                formats.add(
                    VideoUrls("${height}p", "${height}p", "mp4", resolveUrl(m.groupValues[3], pageUrl), thumbnail)
                )
            }
        }
        val fallback = video.optString("fallback_url").replace("&amp;", "&")
        // The fallback is added only when no manifest URL is a substring of it, so the same file
        // is not listed twice; a missing height labels it "HD".
        if (fallback.isNotBlank() && formats.none { fallback.contains(it.url) }) {
            val height = video.optInt("height", -1).takeIf { it > 0 }
            formats.add(VideoUrls(height?.let { "${it}p" } ?: "HD", height?.let { "${it}p" } ?: "", "mp4", fallback, thumbnail))
        }
        val audio = audioUrl
        // Each video entry gets the same audio URL through copy, and the audio is also listed on
        // its own as m4a when found.
        val grouped = formats.map { it.copy(audioUrl = audio) }.toMutableList()
        if (audio != null) grouped.add(VideoUrls("Audio", "", "m4a", audio, thumbnail))
        return grouped to duration
    }
}
