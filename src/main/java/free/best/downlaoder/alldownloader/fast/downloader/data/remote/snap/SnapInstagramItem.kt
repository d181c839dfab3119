/*
 * One child entry of SnapInstagramData that itself holds SnapInstagramMediaItem entries; owner,
 * video_url and video_duration are untyped Any? fields that default to null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import androidx.annotation.Keep

@Keep
data class SnapInstagramItem(
    val __type: String = "",
    val display_url: String = "",
    val id: String = "",
    val items: List<SnapInstagramMediaItem> = emptyList(),
    val owner: Any? = null,
    val shortcode: String = "",
    val stats: SnapInstagramStats = SnapInstagramStats(),
    val title: String = "",
    val video_url: Any? = null,
    val video_duration: Any? = null
)
