/*
 * Models one video's details as plain fields, with stream URLs nested under qualities.auto as a
 * list of Auto entries holding one url each.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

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
){
@Keep
data class Qualities(
        val auto: List<Auto>
    )
    @Keep
    data class Auto(
        val url: String)
}
