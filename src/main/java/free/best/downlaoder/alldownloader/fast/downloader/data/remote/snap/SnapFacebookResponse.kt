/*
 * Wraps the Facebook payload with an error flag that the mapper checks first.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import androidx.annotation.Keep

@Keep
data class SnapFacebookResponse(
    val data: SnapFacebookData,
    val error: Boolean
)
