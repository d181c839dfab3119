/*
 * Holds a count and its list of EdgeXXX entries, names kept by @Keep.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeOwnerToTimelineMedia(
    val count: Int,
    val edges: List<EdgeXXX>
)
