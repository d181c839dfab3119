/*
 * Holds the list of progressive renditions inside a Vimeo request block.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.vimeoApi.vimeoModel

import androidx.annotation.Keep

@Keep
data class Files(
    val progressive: List<Progressive>
)
