/*
 * Image data for a Video's cover: its width and height, one uri and the addresses in url_list.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.tiktokApi.retrofit.tiktok.tiktokMethodThree

import androidx.annotation.Keep

@Keep
data class Cover(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
