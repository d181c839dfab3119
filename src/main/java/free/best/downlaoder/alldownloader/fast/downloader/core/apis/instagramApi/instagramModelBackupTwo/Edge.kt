/*
 * Wraps a single non-nullable Node from this package as its only field.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class Edge(
    val node: Node
)
