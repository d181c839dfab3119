/*
 * Response body with an optional data payload and a message that defaults to empty.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo

import androidx.annotation.Keep

@Keep
data class AllVideoApiResponse(
    val data: AllVideoApiData? = null,
    val message: String = "",
)
