/*
 * Holds video metadata; thumbs is non-null while duration and title may be null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.vimeoApi.vimeoModel

import androidx.annotation.Keep

@Keep
data class Video(
    val duration: String?,
    val thumbs: Thumbs,
    val title: String?
)
