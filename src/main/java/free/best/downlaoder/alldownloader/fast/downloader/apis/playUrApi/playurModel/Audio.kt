/*
 * A pair of audio URLs, one MP3 and one AAC.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.playUrApi.playurModel

import androidx.annotation.Keep

@Keep
data class Audio(
    val mp3_url: String,
    val aac_url: String
)
