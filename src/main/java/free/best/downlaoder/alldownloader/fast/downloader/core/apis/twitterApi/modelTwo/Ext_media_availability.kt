/*
 * Wraps one non-null status string; @Keep stops code shrinking from removing or renaming it.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelTwo

import androidx.annotation.Keep

@Keep
data class Ext_media_availability(
    val status: String
)
