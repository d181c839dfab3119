/*
 * Video details: the duration in milliseconds as text, plus a list of Variants.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelThree

import androidx.annotation.Keep

@Keep
data class Video_info(
    val duration_millis: String,
    val variants: List<Variants>
)
