/*
 * Holds a like count and its edges, typed Any so the entries have no model type.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class EdgeMediaPreviewLike(
    val count: Int,
    val edges: List<Any>
)
