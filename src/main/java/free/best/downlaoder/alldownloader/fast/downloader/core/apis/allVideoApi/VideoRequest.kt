/*
 * JSON body for the v2/ POST, carrying only the URL to download.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.allVideoApi

import androidx.annotation.Keep

@Keep
data class VideoRequest(
    val url_to_download: String
)
