/*
 * Holds only a count, with no edge list, unlike EdgeOwnerToTimelineMedia.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeOwnerToTimelineMediaX(
    val count: Int
)
