/*
 * Pairs a count with EdgeX edges and PageInfoX paging data, and nothing ties count to edges.size.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeMediaToParentComment(
    val count: Int,
    val edges: List<EdgeX>,
    val page_info: PageInfoX
)
