/*
 * Wraps a single non-null VideoInfo under the property video_info.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class Data(
    val video_info: VideoInfo
)
