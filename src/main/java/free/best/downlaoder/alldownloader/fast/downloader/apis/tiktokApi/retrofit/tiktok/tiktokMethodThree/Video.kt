/*
 * Gathers the three media records of an Aweme: the Cover image, the DownloadAddr and the PlayAddr.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.tiktokApi.retrofit.tiktok.tiktokMethodThree

import androidx.annotation.Keep

@Keep
data class Video(
    val cover: Cover,
    val download_addr: DownloadAddr,
    val play_addr: PlayAddr
)
