/*
 * Describes one media variant by quality, resolution, extension and URL; isSelected is writable
 * and starts false.
 */
package free.best.downlaoder.alldownloader.fast.downloader.models

import androidx.annotation.Keep

@Keep
data class Video_urls(
    val quality: String,
    val resolution: String,
    val ext: String,
    val url: String,
    var isSelected: Boolean = false
)
