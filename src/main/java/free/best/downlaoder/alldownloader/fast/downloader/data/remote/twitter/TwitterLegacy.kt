/*
 * Holds a tweet's text, its two entity groups and its quote flag, which defaults to false.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter

import androidx.annotation.Keep

@Keep
data class TwitterLegacy(
    val entities: TwitterEntities? = null,
    val extended_entities: TwitterExtendedEntities? = null,
    val full_text: String? = null,
    val is_quote_status: Boolean = false
)
