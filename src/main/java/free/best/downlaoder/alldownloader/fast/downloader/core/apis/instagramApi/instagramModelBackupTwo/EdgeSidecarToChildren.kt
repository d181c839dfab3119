/*
 * Wraps the child entries as a list of EdgeXXX, each holding one NodeXXX.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class EdgeSidecarToChildren(

    val edges: List<EdgeXXX>
)
