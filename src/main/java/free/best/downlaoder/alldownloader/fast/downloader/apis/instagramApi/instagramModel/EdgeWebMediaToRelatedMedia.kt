/*
 * Holds one untyped edge list, so data class equality compares that list alone.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeWebMediaToRelatedMedia(
    val edges: List<Any>
)
