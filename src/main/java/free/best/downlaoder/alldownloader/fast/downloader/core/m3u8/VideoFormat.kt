/*
 * Describes one downloadable video variant: its id, download URL, thumbnail, quality, tag and web
 * URL.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.m3u8

import androidx.annotation.Keep

@Keep
data class VideoFormat(
    val id: Int,
    val downloadUrl: String,
    val thumbnail: String,
    val quality: String,
    val tag: String,
    val webUrl: String
)
