/*
 * Groups the four size variants of a media item, thumb, large, medium and small, none of them
 * nullable.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelOne

import androidx.annotation.Keep

@Keep
data class Sizes(
    val thumb: Thumb,
    val large: Large,
    val medium: Medium,
    val small: Small
)
