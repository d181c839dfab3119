/*
 * Holds the video's URLs at six resolutions, 144p through 1080p; any may be null, so check each
 * before use.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.playUrApi.playurModel

import androidx.annotation.Keep

@Keep
data class PlayurVideos(
    val video_144p_url: String?,
    val video_240p_url: String?,
    val video_360p_url: String?,
    val video_480p_url: String?,
    val video_720p_url: String?,
    val video_1080p_url: String?,
)
