/*
 * Holds one image's width, height and URL, with sizes kept as strings.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class imageData(
    val width : String,
    val height : String,
    val url : String,
)
