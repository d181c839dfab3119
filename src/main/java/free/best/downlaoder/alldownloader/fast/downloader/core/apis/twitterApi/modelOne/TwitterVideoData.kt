/*
 * Holds one post's ids, creation time, text and entity blocks, with a nullable quoted_status kept
 * beside the is_quote_status flag.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelOne

import androidx.annotation.Keep

@Keep
data class TwitterVideoData(
    val created_at: String?,
    val id: String?,
    val id_str: String?,
    val full_text: String?,
    val entities: Entities,
    val extended_entities: Extended_entities,
    val is_quote_status:Boolean,
    val quoted_status:Qouted_status?,
)
