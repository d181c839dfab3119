/*
 * Same shape as Ext_media_availability but a separate type, so instances of the two never compare
 * equal.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelTwo

import androidx.annotation.Keep

@Keep
data class MediaAvailability(
    val status: String
)
