/*
 * Holds a video's audio URLs, one MP3 and one AAC, both non-nullable strings.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.playUrApi.playurModel

import androidx.annotation.Keep

@Keep
data class Audio(
    val mp3_url: String,
    val aac_url: String
)
