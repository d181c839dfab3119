package app.download.media

import android.content.Context
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import result.failure

/**
 * Resolves an Instagram post (/p/, /reel/, /tv/) through the public GraphQL shortcode query:
 * a single video or image gives one row, a carousel one row per child (video as HD mp4, image as
 * JPG). baseUrl is settable so a run can point it at a local server.
 */
class InstagramExtractor(private val appContext: Context) {

    suspend fun fetchVideoData(context: Context, url: String): Result<VideoApiData> = withContext(Dispatchers.IO) {
        val shortcode = shortcodeRegex.find(url)?.groupValues?.get(1)
            ?: return@withContext failure("not an Instagram post URL")
        // The shortcode goes raw into the already percent-encoded variables JSON, as the regex
        // admits only characters that need no escaping.
        val queryUrl = baseUrl + "graphql/query/?hl=en&query_hash=b3055c01b4b222b8a47dc12b090e4e64&variables=%7B%22shortcode%22%3A%22" +
            shortcode + "%22%2C%22child_comment_count%22%3A3%2C%22fetch_comment_count%22%3A40%2C%22parent_comment_count%22%3A24%2C%22has_threaded_comments%22%3Atrue%7D"
        val body = HttpFetcher.fetchWithHeaders(queryUrl, UA, mapOf("Referer" to url))
            ?: return@withContext failure("Instagram query fetch failed")
        val media = runCatching { JSONObject(body).getJSONObject("data").getJSONObject("shortcode_media") }.getOrNull()
            ?: return@withContext failure("Instagram media missing")

        val thumbnail = media.optString("display_url")
        val urls = mutableListOf<VideoUrls>()
        val children = media.optJSONObject("edge_sidecar_to_children")?.optJSONArray("edges")
        if (children != null) {
            for (i in 0 until children.length()) {
                val node = children.optJSONObject(i)?.optJSONObject("node") ?: continue
                rowOf(node, urls.size + 1)?.let(urls::add)
            }
        } else {
            rowOf(media, 0)?.let(urls::add)
        }
        if (urls.isEmpty()) return@withContext failure("Instagram produced no downloadable URL")

        val caption = media.optJSONObject("edge_media_to_caption")?.optJSONArray("edges")
            ?.optJSONObject(0)?.optJSONObject("node")?.optString("text").orEmpty()
        Result.success(
            VideoApiData(
                "", "instagram", caption.ifBlank { shortcode }, thumbnail, "", "", urls,
                isCarousel = children != null, referer = url, userAgent = UA
            )
        )
    }

    /** One row for a node: an HD mp4 for a video, a JPG for an image; index > 0 numbers carousel items. */
    private fun rowOf(node: JSONObject, index: Int): VideoUrls? {
        val isVideo = node.optBoolean("is_video")
        val mediaUrl = (if (isVideo) node.optString("video_url") else node.optString("display_url"))
            .takeIf { it.isNotBlank() } ?: return null
        val label = if (isVideo) "HD" else "JPG"
        return VideoUrls(
            label, if (index > 0) "$label-$index" else label, if (isVideo) "mp4" else "jpg",
            HttpFetcher.unescapeHtml(mediaUrl), node.optString("display_url")
        )
    }

    companion object {
        @JvmStatic
        var baseUrl: String = "https://www.instagram.com/"

        private val shortcodeRegex = Regex("""instagram\.com/(?:[\w.]+/)?(?:p|reel|reels|tv)/([\w-]+)""")
    }
}
