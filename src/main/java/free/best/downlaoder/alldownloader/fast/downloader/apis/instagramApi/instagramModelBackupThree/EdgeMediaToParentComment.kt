/*
 * Groups a parent-comment count, a list of typed EdgeX edges and PageInfoX paging data; count is
 * stored apart from edges, so the two need not match.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class EdgeMediaToParentComment(
    val count: Int,
    val edges: List<EdgeX>,
    val page_info: PageInfoX
)
