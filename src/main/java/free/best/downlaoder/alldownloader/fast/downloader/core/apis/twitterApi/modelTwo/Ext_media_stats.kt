/*
 * Holds the view count as a String, not a number, so callers must parse it.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelTwo

import androidx.annotation.Keep

@Keep
data class Ext_media_stats(
    val view_count: String
)
