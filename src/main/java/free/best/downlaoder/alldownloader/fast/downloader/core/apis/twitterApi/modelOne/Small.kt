/*
 * Holds a width and height in ints plus an optional resize string.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelOne

import androidx.annotation.Keep

@Keep
data class Small(
    val w: Int,
    val h: Int,
    val resize: String?
)
