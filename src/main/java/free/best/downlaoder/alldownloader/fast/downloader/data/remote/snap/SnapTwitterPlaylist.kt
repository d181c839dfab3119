/*
 * One playlist entry, which the mapper drops when playlist_url is blank and whose resolution it
 * copies into quality.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import androidx.annotation.Keep

@Keep
data class SnapTwitterPlaylist(
    val files: List<String> = emptyList(),
    val playlist_url: String = "",
    val resolution: String = ""
)
