/*
 * Lists a video's renditions alongside an optional duration in milliseconds.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter

import androidx.annotation.Keep

@Keep
data class TwitterVideoInfo(
    val duration_millis: Long? = null,
    val variants: List<TwitterVariant>? = null
)
