/*
 * Holds a download address as a pixel width, a height and a URL list.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodThree

import androidx.annotation.Keep

@Keep
data class DownloadAddr(
    val height: Int,
    val url_list: List<String>,
    val width: Int
)
