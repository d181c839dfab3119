/*
 * Holds a list of EdgeXX entries; @Keep keeps it through code shrinking.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeRelatedProfiles(
    val edges: List<EdgeXX>
)
