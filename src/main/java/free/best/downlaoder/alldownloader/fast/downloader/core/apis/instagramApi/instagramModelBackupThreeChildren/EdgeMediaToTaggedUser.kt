/*
 * Holds a list of EdgeX entries, each wrapping one NodeX.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThreeChildren

import androidx.annotation.Keep

@Keep
data class EdgeMediaToTaggedUser(
    val edges: List<EdgeX>
)
