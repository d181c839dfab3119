/*
 * Lists the video entries and the separate audio resources, with overall quality and duration.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.bilibiliApi.bilibiliModel

import androidx.annotation.Keep

@Keep
data class Playurl(
    val quality: String = "",
    val duration: String = "",
    val video: List<BiliVideo>,
    val audio_resource: List<Audio_resource>
)
