/*
 * Pairs a threaded-comment count with EdgeXX items and a PageInfo value.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class EdgeThreadedComments(
    val count: Int,
    val edges: List<EdgeXX>,
    val page_info: PageInfo
) {
    /**
     * Count seeds the hash, then edges and page_info are folded in by 31.
     */
    override fun hashCode(): Int {
        var result = count
        result = 31 * result + edges.hashCode()
        result = 31 * result + page_info.hashCode()
        return result
    }
}
