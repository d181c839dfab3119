/*
 * One media URL with its pixel width and height, both 0 when absent.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import androidx.annotation.Keep

@Keep
data class SnapInstagramMediaItem(
    val height: Int = 0,
    val url: String = "",
    val width: Int = 0
)
