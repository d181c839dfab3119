/*
 * Holds a like count and an edge list typed only as Any.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeMediaPreviewLike(
    val count: Int,
    val edges: List<Any>
)
