/*
 * Wraps a single NodeX; @Keep stops code shrinking from stripping or renaming it.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class EdgeX(
    val node: NodeX
)
