/*
 * Groups four required size variants, thumb, large, medium and small, into one value.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.twitterApi.modelOne

import androidx.annotation.Keep

@Keep
data class Sizes(
    val thumb: Thumb,
    val large: Large,
    val medium: Medium,
    val small: Small
)
