/*
 * Wraps a single NodeXXX and serves as each entry of EdgeSidecarToChildren.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class EdgeXXX(
    val node: NodeXXX
)
