/*
 * Wraps a single Node, and EdgeSidecarToChildren keeps a list of these.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThreeChildren

import androidx.annotation.Keep

@Keep
data class Edge(
    val node: Node
)
