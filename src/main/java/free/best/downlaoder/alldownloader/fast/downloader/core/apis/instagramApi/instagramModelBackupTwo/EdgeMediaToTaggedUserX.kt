/*
 * Wraps a list of EdgeXXXX entries, each of which carries one NodeXXXX.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class EdgeMediaToTaggedUserX(
    val edges: List<EdgeXXXX>
)
