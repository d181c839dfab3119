/*
 * Holds a comment count together with its PageInfoX paging details, all read-only.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class EdgeMediaToComment(
    val count: Int,
    val page_info: PageInfoX
)
