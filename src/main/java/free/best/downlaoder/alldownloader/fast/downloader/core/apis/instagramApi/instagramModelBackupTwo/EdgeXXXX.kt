/*
 * Wraps a single NodeXXXX and serves as each entry of EdgeMediaToTaggedUserX.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class EdgeXXXX(
    val node: NodeXXXX
)
