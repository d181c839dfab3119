/*
 * Holds one audio stream address from a Bilibili playurl reply.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.bilibiliApi.bilibiliModel

import androidx.annotation.Keep

@Keep
data class Audio_resource(
    val url: String = ""
)
