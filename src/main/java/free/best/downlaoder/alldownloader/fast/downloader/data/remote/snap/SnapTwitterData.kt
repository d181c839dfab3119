/*
 * Carries a response's text fields, cover image, view count and playlists, and every field has an
 * empty or zero default.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import androidx.annotation.Keep

@Keep
data class SnapTwitterData(
    val author: String = "",
    val cover_url: String = "",
    val description: String = "",
    val playlists: List<SnapTwitterPlaylist> = emptyList(),
    val title: String = "",
    val view_count: Int = 0
)
