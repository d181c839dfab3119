/*
 * Wraps one edge list whose elements are typed only as Any.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeMediaToCaption(
    val edges: List<Any>
)
