/*
 * Groups one video's cover, download address and play address records together.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodThree

import androidx.annotation.Keep

@Keep
data class Video(
    val cover: Cover,
    val download_addr: DownloadAddr,
    val play_addr: PlayAddr
)
