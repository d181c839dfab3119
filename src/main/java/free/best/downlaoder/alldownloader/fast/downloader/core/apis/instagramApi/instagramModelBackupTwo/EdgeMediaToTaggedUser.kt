/*
 * Wraps a list of EdgeXX entries, each of which carries one NodeXX.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class EdgeMediaToTaggedUser(
    val edges: List<EdgeXX>
)
