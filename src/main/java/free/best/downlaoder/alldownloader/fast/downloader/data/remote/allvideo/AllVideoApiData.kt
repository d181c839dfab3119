/*
 * Holds the optional video_info, without which the mapper returns null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo

import androidx.annotation.Keep

@Keep
data class AllVideoApiData(
    val video_info: AllVideoInfo? = null,
)
