/*
 * Pairs a string duration in milliseconds with a non-null list of variants.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.twitterApi.modelOne

import androidx.annotation.Keep

@Keep
data class Video_info(val duration_millis: String?, val variants: List<Variants>)
