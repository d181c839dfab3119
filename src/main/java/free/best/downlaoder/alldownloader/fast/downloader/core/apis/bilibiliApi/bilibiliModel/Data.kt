/*
 * Unwraps the reply payload, which here carries just the playurl block.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.bilibiliApi.bilibiliModel

import androidx.annotation.Keep

@Keep
data class Data(
    val playurl: Playurl
)
