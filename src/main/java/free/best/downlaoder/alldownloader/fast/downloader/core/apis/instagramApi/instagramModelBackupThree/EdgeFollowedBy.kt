/*
 * Holds a single non-null Int count for the followed-by edge.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class EdgeFollowedBy(
    val count: Int
)
