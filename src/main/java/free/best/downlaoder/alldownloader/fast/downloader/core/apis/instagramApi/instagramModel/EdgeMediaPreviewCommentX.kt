/*
 * Holds only a comment count, with no edge list alongside it.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeMediaPreviewCommentX(
    val count: Int
)
