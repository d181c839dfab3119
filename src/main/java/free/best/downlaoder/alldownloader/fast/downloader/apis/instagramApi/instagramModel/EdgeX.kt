/*
 * Wraps one non-null NodeX, and EdgeMediaToParentComment keeps a list of these.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeX(
    val node: NodeX
)
