/*
 * One downloadable video variant; only isSelected is mutable, defaulting to false.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class Video_urls(
    val quality: String,
    val resolution: String,
    val ext: String,
    val url: String,
    var isSelected: Boolean = false
)
