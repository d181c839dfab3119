/*
 * Pairs a final path with its file name; @Keep guards the class against removal by code shrinking.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model.download

import androidx.annotation.Keep

@Keep
data class ResolvedPath(
    val finalPath: String,
    val fileName: String
)
