/*
 * Top-level parsed record tying an owner, stats and a list of SnapInstagramItem children together.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import androidx.annotation.Keep

@Keep
data class SnapInstagramData(
    val __type: String = "",
    val display_url: String = "",
    val id: String = "",
    val owner: SnapInstagramOwner = SnapInstagramOwner(),
    val shortcode: String = "",
    val stats: SnapInstagramStats = SnapInstagramStats(),
    val title: String = "",
    val video_duration: Any? = null,
    val video_url: String = "",
    val items: List<SnapInstagramItem> = emptyList()
)
