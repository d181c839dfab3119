/*
 * One thumbnail: source string plus configured width and height.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class ThumbnailResource(
    val config_height: Int,
    val config_width: Int,
    val src: String
)
