/*
 * Groups a threaded-comment count, a list of EdgeXX edges and PageInfo paging data, where parent
 * comments use PageInfoX instead.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class EdgeThreadedComments(
    val count: Int,
    val edges: List<EdgeXX>,
    val page_info: PageInfo
)
