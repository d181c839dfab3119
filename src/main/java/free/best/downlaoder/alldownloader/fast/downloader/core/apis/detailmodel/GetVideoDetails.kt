/*
 * Holds a video's details, including a Qualities object whose auto list carries Auto URLs;
 * getVideoDetail returns it.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.detailmodel

import androidx.annotation.Keep

@Keep
data class GetVideoDetails(
    val created_time: Int,
    val duration: Int,
    val id: String,
    val language: String,
    val qualities: Qualities,
    val seeker_url: String,
    val title: String,
    val url: String
)
