/*
 * Wraps exactly one non-null Node, so edge lists can carry nodes.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class Edge(
    val node: Node
)
