/*
 * Pairs a Vimeo request with its video and an optional, changeable title.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.vimeoApi.vimeoModel

import androidx.annotation.Keep

@Keep
data class VimeoVideoData(
    val request: Request,
    val video: Video,
    var title: String?
)
