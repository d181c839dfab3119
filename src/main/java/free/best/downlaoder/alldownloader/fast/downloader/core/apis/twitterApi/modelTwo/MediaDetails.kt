/*
 * Groups one media item's URLs, type, indices, sizes, stats and video info. Every property is
 * non-null, so each nested object must be supplied on construction. Indices are held as Strings,
 * not numbers.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelTwo

import androidx.annotation.Keep

@Keep
data class MediaDetails(
    val display_url: String,
    val expanded_url: String,
    val ext_media_availability: Ext_media_availability,
    val ext_media_stats: Ext_media_stats,
    val indices: List<String>,
    val media_url_https: String,
    val original_info: Original_info,
    val sizes: Sizes,
    val type: String,
    val url: String,
    val video_info: Video_info
)
