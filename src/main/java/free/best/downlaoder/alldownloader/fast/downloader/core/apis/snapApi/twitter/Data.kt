/*
 * Post metadata with its playlists; @Keep stops code shrinking from renaming or removing these
 * fields.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.snapApi.twitter

import androidx.annotation.Keep

@Keep
 data class Data(
    val author: String,
    val cover_url: String,
    val description: String,
    val playlists: List<Playlists>,
    val title: String,
    val view_count: Int
)
