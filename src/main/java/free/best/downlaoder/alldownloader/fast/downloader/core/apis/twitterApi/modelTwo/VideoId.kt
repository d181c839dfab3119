/*
 * Pairs an id string with a type string, unchecked.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelTwo

import androidx.annotation.Keep

@Keep
data class VideoId(
    val type: String,
    val id: String
)
