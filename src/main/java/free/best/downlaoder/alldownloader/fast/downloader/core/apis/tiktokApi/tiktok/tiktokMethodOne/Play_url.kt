/*
 * Holds one video stream's width, height, identifier and its list of candidate URLs.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodOne

import androidx.annotation.Keep

@Keep
data class Play_url(
    val width: String,
    val height: String,
    val uri: String,
    val url_list: List<String>
)
