/*
 * Holds three non-null string fields, h, resize and w.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelTwo

import androidx.annotation.Keep

@Keep
data class Small(
    val h: String,
    val resize: String,
    val w: String
)
