/*
 * Music's play_url entry: width, height, one uri and a url_list of addresses.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.tiktokApi.retrofit.tiktok.tiktokMethodThree

import androidx.annotation.Keep

@Keep
data class PlayUrl(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
