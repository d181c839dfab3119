/*
 * Holds a list of Edge entries, each wrapping one Node.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThreeChildren

import androidx.annotation.Keep

@Keep
data class EdgeSidecarToChildren(
    val edges: List<Edge>
)
