/*
 * Wraps a single NodeX, the element type of EdgeMediaToParentComment.edges.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class EdgeX(
    val node: NodeX
)
