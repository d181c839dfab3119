/*
 * Immutable holder that keeps height, width and data_size as strings, with url_list holding any
 * number of addresses.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodOne

import androidx.annotation.Keep

@Keep
data class Download_addr(
    val height: String,
    val data_size: String,
    val uri: String,
    val url_list: List<String>,
    val width: String
)
