package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

/**
 * One downloadable row of a VideoApiData: quality is the label shown in the quality sheet,
 * resolution the raw value (may be blank), ext the file extension, url the media URL.
 * estimatedSizeBytes is a known or estimated size (null when unknown); audioUrl pairs a separate
 * audio track; skipSizeProbe tells the sheet not to probe the size with a HEAD request.
 */
@Keep
data class VideoUrls(
    val quality: String,
    val resolution: String = "",
    val ext: String = "mp4",
    val url: String,
    val thumbnail: String? = null,
    val estimatedSizeBytes: Long? = null,
    val audioUrl: String? = null,
    val skipSizeProbe: Boolean = false
) {
    /** The row picked in the quality sheet; the root content marks the first one when the sheet opens. */
    var isSelected: Boolean = false
}
