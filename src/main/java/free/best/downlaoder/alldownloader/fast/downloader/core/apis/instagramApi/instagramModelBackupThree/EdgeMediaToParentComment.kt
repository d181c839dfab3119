/*
 * Pairs a comment count with a list of EdgeX items and a PageInfoX value.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class EdgeMediaToParentComment(
    val count: Int,
    val edges: List<EdgeX>,
    val page_info: PageInfoX
) {
    /**
     * Folds count, edges, then page_info with multiplier 31; Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = count
        result = 31 * result + edges.hashCode()
        result = 31 * result + page_info.hashCode()
        return result
    }
}
