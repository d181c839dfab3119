/*
 * Describes one progressive rendition; every field, including width, height and fps, is a nullable
 * string.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.vimeoApi.vimeoModel

import androidx.annotation.Keep

@Keep
data class Progressive(
    val profile: String?,
    val width: String?,
    val mime: String?,
    val fps: String?,
    val url: String?,
    val cdn: String?,
    val quality: String?,
    val id: String?,
    val origin: String?,
    val height: String?
)
