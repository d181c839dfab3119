/*
 * Describes a location by id, name and slug, plus whether it has a public page.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class Location(
    val has_public_page: Boolean,
    val id: String,
    val name: String,
    val slug: String
)
