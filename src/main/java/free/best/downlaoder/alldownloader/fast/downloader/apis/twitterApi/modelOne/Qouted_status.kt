/*
 * Holds a status's creation time, ids, full text and nested entities; only the two entity objects
 * are declared non-null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.twitterApi.modelOne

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
