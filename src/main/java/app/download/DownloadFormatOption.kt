package app.download

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls

/**
 * One row of the quality picker, made from one VideoUrls entry: [id] is unique in the list,
 * [qualityLabel] is shown for videos only, [sizeLabel] starts as "Loading..." until the size is
 * probed, and [carouselIndex] is the 1-based position in a carousel (null otherwise).
 */
data class DownloadFormatOption(
    val id: String,
    val qualityLabel: String,
    val sizeLabel: String,
    val kind: MediaKind,
    val urls: VideoUrls,
    val carouselIndex: Int?,
)
