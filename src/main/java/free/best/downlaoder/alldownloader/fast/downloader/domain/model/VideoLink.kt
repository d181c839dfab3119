/*
 * Describes one downloadable stream: its quality labels, an optional extension, whether it is
 * video, and its URL.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class VideoLink(
    val extension: String?,
    val is_video: Boolean,
    val quality: String,
    val quality_info: String,
    val url: String? = ""
)
