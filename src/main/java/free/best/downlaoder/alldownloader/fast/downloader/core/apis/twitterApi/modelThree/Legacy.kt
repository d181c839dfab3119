/*
 * Gathers a tweet's text, id, quote flag and favourite count with both media lists.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelThree

import androidx.annotation.Keep

@Keep
data class Legacy(
    val entities: Entities,
    val extended_entities: Extended_entities,
    val favorite_count: String,
    val full_text: String,
    val is_quote_status: Boolean,
    val id_str: String
)
