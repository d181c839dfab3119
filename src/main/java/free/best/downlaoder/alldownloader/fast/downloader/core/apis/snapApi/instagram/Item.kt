/*
 * Mirrors Data for one nested entry, except that owner, video_url and video_duration are Any and
 * its media variants sit in ItemX.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.snapApi.instagram

import androidx.annotation.Keep

@Keep
data class Item(
    val __type: String,
    val display_url: String,
    val id: String,
    val items: List<ItemX>,
    val owner: Any,
    val shortcode: String,
    val stats: Stats,
    val title: String,
    val video_url: Any,
    val video_duration: Any
)
