/*
 * Holds the owner's id, username and avatar image URL.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.snapApi.instagram

import androidx.annotation.Keep

@Keep
data class Owner(
    val avatar_url: String,
    val id: String,
    val username: String
)
