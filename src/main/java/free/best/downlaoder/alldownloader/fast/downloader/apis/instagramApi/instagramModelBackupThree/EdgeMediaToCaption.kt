/*
 * Wraps a caption edge list whose elements are left untyped as Any, so callers must cast them.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class EdgeMediaToCaption(
    val edges: List<Any>
)
