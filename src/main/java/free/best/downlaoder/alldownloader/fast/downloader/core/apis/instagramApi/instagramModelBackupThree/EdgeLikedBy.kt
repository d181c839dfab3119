/*
 * Holds a single non-null Int count for the liked-by edge.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class EdgeLikedBy(
    val count: Int
)
