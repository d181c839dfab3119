/*
 * Groups a list of playback URLs with a thumbnail and a primary title.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class imdbVideoitem(
    val playbackURLs: List<PlaybackURLs>,
    val thumbnail: Thumbnail,
    val primaryTitle: Title
)
