/*
 * Pairs a media item's HTTPS image URL with optional video details.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter

import androidx.annotation.Keep

@Keep
data class TwitterMedia(
    val media_url_https: String? = null,
    val video_info: TwitterVideoInfo? = null
)
