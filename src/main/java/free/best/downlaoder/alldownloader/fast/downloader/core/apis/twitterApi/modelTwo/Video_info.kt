/*
 * Snake_case counterpart of Video's aspect ratio, duration and variants fields, sharing the
 * Variants type.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelTwo

import androidx.annotation.Keep

@Keep
data class Video_info(
    val aspect_ratio: List<String>,
    val duration_millis: String,
    val variants: List<Variants>
)
