/*
 * Wraps exactly one NodeXXX in its node field; @Keep keeps it through shrinking.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeXXX(
    val node: NodeXXX
)
