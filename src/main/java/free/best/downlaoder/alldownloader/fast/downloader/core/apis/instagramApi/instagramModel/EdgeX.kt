/*
 * Wraps exactly one NodeX in its node field; @Keep keeps it through shrinking.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeX(
    val node: NodeX
)
