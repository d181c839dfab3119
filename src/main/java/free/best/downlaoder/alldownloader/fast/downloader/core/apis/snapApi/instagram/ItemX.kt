/*
 * One media variant: its URL with its pixel width and height.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.snapApi.instagram

import androidx.annotation.Keep

@Keep
data class ItemX(
    val height: Int,
    val url: String,
    val width: Int
)
