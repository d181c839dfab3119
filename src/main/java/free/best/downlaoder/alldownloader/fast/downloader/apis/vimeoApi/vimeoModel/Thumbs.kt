/*
 * Carries only the base thumbnail value, which may be null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.vimeoApi.vimeoModel

import androidx.annotation.Keep

@Keep
data class Thumbs(
    val base: String?
)
