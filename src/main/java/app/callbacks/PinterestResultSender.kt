/*
 * Packages already collected Pinterest stream options into a VideoApiData and hands it to the
 * listener synchronously on the caller's thread.
 */
package app.callbacks

import app.ui.compose.VideoOption
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData

class PinterestResultSender(
    private val videoArr: ArrayList<VideoOption>,
    private val type: String,
    private val videoUrl: String,
    private val url: String,
    private val listener: (Boolean, VideoApiData?) -> Unit
) {

    fun send() {
        // An empty option list is reported as failure (false, null) rather than as an empty
        // result.
        if (videoArr.isNotEmpty()) {
            val res = VideoApiData(
                "",
                "pinterest",
                type,
                videoUrl,
                url,
                "",
                videoArr.map { it.toVideoUrls() }
            )
            listener(true, res)
        } else {
            listener(false, null)
        }
    }
}
