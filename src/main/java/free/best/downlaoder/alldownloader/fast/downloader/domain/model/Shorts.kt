/*
 * Holds one short video's record (name, category, URLs, counts, timestamps) in non-null
 * properties, kept from shrinking by @Keep.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class Shorts(
    val category: String,
    val classX: String,
    val createdAt: String,
    val downloads: Int,
    val id: Int,
    val likes: Int,
    val name: String,
    val thumbnail: String,
    val updatedAt: String,
    val url: String
)
