/*
 * Has the same three non-null string fields as Small, but as a separate type.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelTwo

import androidx.annotation.Keep

@Keep
data class Thumb(
    val h: String,
    val resize: String,
    val w: String
)
