/*
 * Top-level Vimeo result; title is a var, settable apart from video.title.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.vimeoApi.vimeoModel

import androidx.annotation.Keep

@Keep
data class VimeoVideoData(
    val request: Request,
    val video: Video,
    var title: String?
)
