/*
 * Wraps one non-null NodeXX, and EdgeRelatedProfiles keeps a list of these.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeXX(
    val node: NodeXX
)
