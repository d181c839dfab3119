/*
 * Width, height and url_list for a Video's download_addr; unlike PlayAddr and Cover it has no uri.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.tiktokApi.retrofit.tiktok.tiktokMethodThree

import androidx.annotation.Keep

@Keep
data class DownloadAddr(
    val height: Int,
    val url_list: List<String>,
    val width: Int
)
