package free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo

import androidx.annotation.Keep

/**
 * One entry of AllVideoInfo.video_links; a blank url is skipped by the mapper.
 */
@Keep
data class AllVideoLink(
    val url: String = "",
    val quality: String = "",
    val extension: String = "",
)
