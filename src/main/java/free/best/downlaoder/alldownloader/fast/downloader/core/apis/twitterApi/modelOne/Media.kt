/*
 * Holds one media entry of a parsed Twitter post: its ids, URLs, type, original dimensions, size
 * variants and extra details.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelOne

import androidx.annotation.Keep

@Keep
data class Media(
    val id: String?,
    val id_str: String?,
    val media_url: String?,
    val media_url_https: String?,
    val url: String?,
    val display_url: String?,
    val expanded_url: String?,
    val type: String?,
    val original_info: Original_info,
    val sizes: Sizes,
    val video_info: Video_info?,
    val media_media_key: String?,
    val additional_media_info: Additional_media_info
)
