/*
 * Turns a GraphQL tweet reply into VideoApiData. It picks the tweet's own legacy block, or the
 * quoted tweet's block when a quote tweet has no media of its own. It then gathers mp4 variants
 * and image links, orders them by parsed width, and derives the title, thumbnail and duration. A
 * missing level in the reply, or an empty link list, yields null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls

object TwitterGraphqlResponseMapper {

    fun toVideoApiData(response: TwitterGraphqlResponse?): VideoApiData? {
        val tweetResult = response?.data?.tweetResult ?: return null
        val tweet = tweetResult.result ?: return null

        val legacy = when {
            tweet.legacy == null -> return null
            // A quote tweet without media of its own takes the quoted tweet's media. A missing
            // quoted legacy gives null.
            tweet.legacy.is_quote_status && tweet.legacy.extended_entities?.media.isNullOrEmpty() ->
                tweet.quoted_status_result?.result?.legacy ?: return null
            else -> tweet.legacy
        }

        val videoLinks = buildMediaLinks(legacy)
        // Returns null when the tweet has neither an mp4 variant nor an image URL.
        if (videoLinks.isEmpty()) return null
        val sorted = sortByQuality(videoLinks)
        val title = sanitizeTitle(legacy.full_text.orEmpty())
        val thumbnail = legacy.entities?.media?.firstOrNull()?.media_url_https
            ?: sorted.firstOrNull()?.url
            ?: ""
        // The duration is truncated to whole seconds, so 95400 ms gives 95 seconds, which formats
        // as "1:35".
        val duration = legacy.extended_entities?.media?.firstOrNull()
            ?.video_info?.duration_millis?.let { formatDurationSeconds((it / 1000).toInt()) }
            ?: ""
        return VideoApiData(
            description = title,
            platform = "twitter",
            title = title,
            videoImageUrl = thumbnail,
            duration = duration,
            cookie = "",
            videoUrls = sorted
        )
    }

    private fun buildMediaLinks(legacy: TwitterLegacy): List<VideoUrls> {
        val links = mutableListOf<VideoUrls>()

        legacy.extended_entities?.media.orEmpty().forEach { media ->
            media.video_info?.variants.orEmpty().forEach { variant ->
                val contentType = variant.content_type.orEmpty()
                val url = variant.url.orEmpty()
                if (contentType.contains("mp4", ignoreCase = true) && url.isNotBlank()) {
                    val quality = extractQuality(url)
                    links += VideoUrls(quality, quality, "mp4", url)
                }
            }
        }

        legacy.entities?.media.orEmpty().forEach { media ->
            media.media_url_https?.takeIf { it.isNotBlank() }?.let { image ->
                links += VideoUrls("JPG", "JPG", "jpg", image)
            }
        }

        // When links share a URL, only the first is kept, so mp4 entries win over images with the
        // same URL.
        return links.distinctBy { it.url }
    }

    /**
     * Takes the text between "vid/avc1/" and the next "x": ".../vid/avc1/1280x720/a.mp4" gives
     * "1280". If the marker is missing, the result is empty and falls back to "360 ".
     */
    private fun extractQuality(url: String): String =
        url.substringAfter("vid/avc1/", "").substringBefore("x").takeIf { it.isNotEmpty() } ?: "360 "

    private fun formatDurationSeconds(totalSeconds: Int): String {
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return "%d:%02d".format(minutes, seconds)
    }

    /**
     * Keeps only the text before the first "http", which cuts off trailing links. An empty result
     * becomes "twitter_Video".
     */
    private fun sanitizeTitle(title: String): String =
        title.substringBefore("http").trim().ifEmpty { "twitter_Video" }

    private fun sortByQuality(videoLinks: List<VideoUrls>): List<VideoUrls> = try {
        // Orders by the trimmed resolution as a number, highest first. "360 " trims to 360 and
        // "JPG" counts as 0, so 1280, 640 and JPG come out as 1280, 640, JPG.
        videoLinks.sortedBy { it.resolution.trim().toIntOrNull() ?: 0 }.reversed()
    } catch (e: Exception) {
        videoLinks
    }
}
