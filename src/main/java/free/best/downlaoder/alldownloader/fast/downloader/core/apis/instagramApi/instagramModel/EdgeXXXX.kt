/*
 * Wraps exactly one NodeXXXX in its node field; @Keep keeps it through shrinking.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class EdgeXXXX(
    val node: NodeXXXX
)
