/*
 * Holds a post's comment, like and view counts, defaulting to zero, while play_count accepts any
 * value.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import androidx.annotation.Keep

@Keep
data class SnapInstagramStats(
    val comment_count: Int = 0,
    val like_count: Int = 0,
    val play_count: Any? = null,
    val view_count: Int = 0,
)
