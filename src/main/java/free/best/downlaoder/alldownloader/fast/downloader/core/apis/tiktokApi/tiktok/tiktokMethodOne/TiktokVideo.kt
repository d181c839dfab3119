/*
 * Top-level response model: a status code string plus a list of AwemeDetail entries.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodOne

import androidx.annotation.Keep

@Keep
data class TiktokVideo(
    val status_code: String,
    val aweme_list: List<AwemeDetail>
)
