/*
 * Combines a count, untyped edges and PageInfo paging data, not the PageInfoX type used elsewhere.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeThreadedComments(
    val count: Int,
    val edges: List<Any>,
    val page_info: PageInfo
)
