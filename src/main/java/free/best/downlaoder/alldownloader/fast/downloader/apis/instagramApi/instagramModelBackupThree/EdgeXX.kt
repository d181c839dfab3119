/*
 * Wraps a single NodeXX, the element type of EdgeThreadedComments.edges.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class EdgeXX(
    val node: NodeXX
)
