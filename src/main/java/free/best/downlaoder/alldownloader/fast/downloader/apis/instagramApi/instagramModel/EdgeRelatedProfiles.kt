/*
 * Holds a typed list of EdgeXX edges, and each one wraps a single NodeXX.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeRelatedProfiles(
    val edges: List<EdgeXX>
)
