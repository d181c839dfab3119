/*
 * Describes one video entry: its resource, stream quality info and audio quality text.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.bilibiliApi.bilibiliModel

import androidx.annotation.Keep

@Keep
data class BiliVideo(
    val video_resource: Video_resource,
    val stream_info: Stream_info,
    val audio_quality: String = ""
)
