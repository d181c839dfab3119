/*
 * Pagination state: a cursor string plus a flag for further pages.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class PageInfoX(
    val end_cursor: String,
    val has_next_page: Boolean
)
