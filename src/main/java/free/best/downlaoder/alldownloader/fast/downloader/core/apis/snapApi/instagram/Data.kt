/*
 * Holds a post's media URLs, owner, stats and nested items; video_duration is typed Any, so it
 * accepts any value type.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.snapApi.instagram

import androidx.annotation.Keep

@Keep
data class Data(
    val __type: String,
    val display_url: String,
    val id: String,
    val owner: Owner,
    val shortcode: String,
    val stats: Stats,
    val title: String,
    val video_duration: Any,
    val video_url: String,
    val items: List<Item>
)
