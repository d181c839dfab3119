/*
 * Wraps one User, taken from this same package since no User is imported.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class Data(
    val user: User
)
