/*
 * Wraps a single NodeXX and serves as each entry of EdgeMediaToTaggedUser.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class EdgeXX(
    val node: NodeXX
)
