/*
 * Holds a hoisted-comment edge list whose elements stay typed as Any.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class EdgeMediaToHoistedComment(
    val edges: List<Any>
)
