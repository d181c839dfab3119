/*
 * Holds one user's profile data together with flags for verification and whether the viewer
 * follows them.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThreeChildren

import androidx.annotation.Keep

@Keep
data class User(
    val followed_by_viewer: Boolean,
    val full_name: String,
    val id: String,
    val is_verified: Boolean,
    val profile_pic_url: String,
    val username: String
)
