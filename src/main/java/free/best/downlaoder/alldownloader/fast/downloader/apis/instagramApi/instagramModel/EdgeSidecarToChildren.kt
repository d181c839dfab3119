/*
 * Holds a typed list of EdgeXXXX edges, and an empty list is accepted as valid.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeSidecarToChildren(
    val edges: List<EdgeXXXX>
)
