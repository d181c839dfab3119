/*
 * Holds a quoted post's creation time, ids and full text, plus its entities and extended entities,
 * both of which must be present.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelOne

import androidx.annotation.Keep

@Keep
data class Qouted_status(
    val created_at: String?,
    val id: String?,
    val id_str: String?,
    val full_text: String?,
    val entities: Entities,
    val extended_entities: Extended_entities
)
