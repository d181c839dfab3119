/*
 * Same three String fields as Large, yet a distinct type, so a Medium never equals a Large.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelTwo

import androidx.annotation.Keep

@Keep
data class Medium(
    val h: String,
    val resize: String,
    val w: String
)
