/*
 * Pairs a status string with a video URL; Gson maps both fields by name.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.allVideoApi

import androidx.annotation.Keep

@Keep
data class ResponsePayload(
    val status: String,
    val video_url: String
)
