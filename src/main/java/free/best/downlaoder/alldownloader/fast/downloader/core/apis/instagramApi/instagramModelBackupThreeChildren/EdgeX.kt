/*
 * Wraps a single NodeX, and EdgeMediaToTaggedUser keeps a list of these.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThreeChildren

import androidx.annotation.Keep

@Keep
data class EdgeX(
    val node: NodeX
)
