/*
 * Wraps a single NodeX value under the field name node.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class EdgeX(
    val node: NodeX
)
