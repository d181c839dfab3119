/*
 * Describes one media item: HTTPS image URL, type string, link URL and Video_info.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelThree

import androidx.annotation.Keep

@Keep
data class Media(
    val media_url_https: String,
    val type: String,
    val url: String,
    val video_info: Video_info
)
