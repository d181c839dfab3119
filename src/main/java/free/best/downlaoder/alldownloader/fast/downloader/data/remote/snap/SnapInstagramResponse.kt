/*
 * Top-level reply holding a status code and the Instagram media payload.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import androidx.annotation.Keep

@Keep
data class SnapInstagramResponse(
    val data: SnapInstagramData,
    val status_code: Int,
)
