/*
 * Holds only a count, without the edge list that EdgeOwnerToTimelineMedia also carries.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeOwnerToTimelineMediaX(
    val count: Int
)
