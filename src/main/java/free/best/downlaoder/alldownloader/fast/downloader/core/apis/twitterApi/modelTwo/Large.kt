/*
 * Holds height, width and resize as Strings; data-class equality compares all three fields.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelTwo

import androidx.annotation.Keep

@Keep
data class Large(
    val h: String,
    val resize: String,
    val w: String
)
