/*
 * Holds only an untyped edge list, so callers must cast each element from Any.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeMediaToSponsorUser(
    val edges: List<Any>
)
