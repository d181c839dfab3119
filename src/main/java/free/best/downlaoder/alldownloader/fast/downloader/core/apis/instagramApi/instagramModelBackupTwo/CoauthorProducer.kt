/*
 * Carries a smaller user reference with identity, avatar and verification, but no full name or
 * follow status.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class CoauthorProducer(
    val id: String,
    val is_verified: Boolean,
    val profile_pic_url: String,
    val username: String
)
