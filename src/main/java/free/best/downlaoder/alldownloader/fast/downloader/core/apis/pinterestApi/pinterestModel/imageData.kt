/*
 * Holds an image's url with width and height kept as strings.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.pinterestApi.pinterestModel

import androidx.annotation.Keep

@Keep
data class imageData(
    val width: String,
    val height: String,
    val url: String,
)
