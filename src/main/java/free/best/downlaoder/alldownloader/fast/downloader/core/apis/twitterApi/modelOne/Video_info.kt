/*
 * Pairs a duration in milliseconds, kept as a string, with the list of variants.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelOne

import androidx.annotation.Keep

@Keep
data class Video_info(
    val duration_millis: String?,
    val variants: List<Variants>
)
