/*
 * Holds an Int count, an edges list typed as Any, and a PageInfo.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeThreadedComments(
    val count: Int,
    val edges: List<Any>,
    val page_info: PageInfo
)
