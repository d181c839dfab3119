/*
 * Holds pagination state like PageInfo, but its cursor is typed Any, so it accepts any non-null
 * value.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class PageInfoX(
    val end_cursor: Any,
    val has_next_page: Boolean
)
