/*
 * A story page; its blocks list holds each block's video.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.pinterestApi.pinterestModel

import androidx.annotation.Keep

@Keep
data class PinPages (
    val blocks : List<Blocks>
)
