/*
 * Address record referenced by Music, with the same fields as PlayAddr and Cover.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodThree

import androidx.annotation.Keep

@Keep
data class PlayUrl(
    val height: Int,
    val uri: String,
    val url_list: List<String>,
    val width: Int
)
