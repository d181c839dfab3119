package app.ui.compose

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls

/** One downloadable rendition found by a site resolver: its label, size label, container, address and whether it is audio only. */
data class VideoOption(
    val quality: String,
    val size: String,
    val format: String,
    val url: String,
    val audioOnly: Boolean
) {
    /** The same rendition as a row of the quality sheet. */
    fun toVideoUrls(): VideoUrls = VideoUrls(quality = quality, resolution = size, ext = format, url = url)
}
