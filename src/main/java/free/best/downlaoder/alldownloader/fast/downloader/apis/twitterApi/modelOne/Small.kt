/*
 * Holds a width, height and resize string, the same shape as Medium.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.twitterApi.modelOne

import androidx.annotation.Keep

@Keep
data class Small(
    val w: Int,
    val h: Int,
    val resize: String?
)
