/*
 * Holds a count, a list of EdgeX entries and a PageInfoX record.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeMediaToParentComment(
    val count: Int,
    val edges: List<EdgeX>,
    val page_info: PageInfoX
)
