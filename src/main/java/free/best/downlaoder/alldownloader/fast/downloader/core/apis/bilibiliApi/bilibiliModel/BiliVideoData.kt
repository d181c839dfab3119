/*
 * Top-level reply envelope: code, message and ttl as text, with the payload under data.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.bilibiliApi.bilibiliModel

import androidx.annotation.Keep

@Keep
data class BiliVideoData(
    val code: String = "",
    val message: String = "",
    val ttl: String = "",
    val data: Data
)
