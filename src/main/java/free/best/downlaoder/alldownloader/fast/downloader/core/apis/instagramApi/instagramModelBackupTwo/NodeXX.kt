/*
 * Pairs a UserX with two Double values named x and y.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class NodeXX(
    val user: UserX,
    val x: Double,
    val y: Double
)
