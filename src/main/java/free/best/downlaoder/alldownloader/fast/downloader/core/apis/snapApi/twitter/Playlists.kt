/*
 * One playlist entry, holding its URL, a resolution label and a list of file strings.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.snapApi.twitter

import androidx.annotation.Keep

@Keep
 data class Playlists(
    val files: List<String>,
    val playlist_url: String,
    val resolution: String
)
