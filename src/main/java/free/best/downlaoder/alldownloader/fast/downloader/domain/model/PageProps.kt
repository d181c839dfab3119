/*
 * Pairs a viconst string with its VideoPlaybackData; both are declared non-null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class PageProps(
    val viconst: String,
    val videoPlaybackData: VideoPlaybackData
)
