/*
 * Holds only a like count; @Keep stops shrinking from renaming it.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeMediaPreviewLikeX(
    val count: Int
)
