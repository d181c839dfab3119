/*
 * Holds a pagination cursor and a flag saying whether another page follows.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class PageInfo(
    val end_cursor: String,
    val has_next_page: Boolean
)
