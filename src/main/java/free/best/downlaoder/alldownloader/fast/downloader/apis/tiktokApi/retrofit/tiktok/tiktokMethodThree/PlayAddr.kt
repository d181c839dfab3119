/*
 * Video's play_addr entry, with the same fields as Cover and PlayUrl: width, height, one uri and
 * url_list.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.tiktokApi.retrofit.tiktok.tiktokMethodThree

import androidx.annotation.Keep

@Keep
data class PlayAddr(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
