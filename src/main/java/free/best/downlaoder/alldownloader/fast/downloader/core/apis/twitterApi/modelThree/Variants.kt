/*
 * One variant: a bitrate held as text, its content type and its URL.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelThree

import androidx.annotation.Keep

@Keep
data class Variants(
    val bitrate: String,
    val content_type: String,
    val url: String
)
