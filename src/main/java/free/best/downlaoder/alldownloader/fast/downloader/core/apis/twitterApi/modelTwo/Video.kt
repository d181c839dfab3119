/*
 * Groups one video's metadata, keeping duration and view count as strings; @Keep keeps the class
 * and its field names through code shrinking.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelTwo

import androidx.annotation.Keep

@Keep
data class Video(
    val aspectRatio: List<String>,
    val contentType: String,
    val durationMs: String,
    val mediaAvailability: MediaAvailability,
    val poster: String,
    val variants: List<Variants>,
    val videoId: VideoId,
    val viewCount: String
)
