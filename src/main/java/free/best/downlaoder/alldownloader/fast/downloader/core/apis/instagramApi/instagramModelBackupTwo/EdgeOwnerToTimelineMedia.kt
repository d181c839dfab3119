/*
 * Pairs a media count with one page of Edge entries and the PageInfoX paging details for that
 * page.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class EdgeOwnerToTimelineMedia(
    val count: Int,
    val edges: List<Edge>,
    val page_info: PageInfoX
)
