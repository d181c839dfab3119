/*
 * Describes one video's size, duration, cover, bit-rate entries and several alternative play and
 * download address objects.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodOne

import androidx.annotation.Keep

/**
 * Keep stops minification from removing or renaming these members.
 */
@Keep
data class Video(
    val height: Int,
    val bit_rate: List<Bit_rate>,
    val duration: String,
    val width: String,
    val origin_cover: Origin_cover,
    val play_addr_h264: Play_addr_h264,
    val play_addr: Play_addr,
    val download_addr: Download_addr,
    val ratio: String,
    val play_addr_bytevc1: Play_addr_bytevc1,
    val misc_download_addrs: String
)
