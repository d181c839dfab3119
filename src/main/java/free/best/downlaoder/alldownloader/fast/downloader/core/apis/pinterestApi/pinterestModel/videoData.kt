/*
 * Describes one video's url, thumbnail, duration and size, all held as strings.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.pinterestApi.pinterestModel

import androidx.annotation.Keep

@Keep
data class videoData(
    val url: String,
    val width: String,
    val height: String,
    val duration: String,
    val thumbnail: String
)
