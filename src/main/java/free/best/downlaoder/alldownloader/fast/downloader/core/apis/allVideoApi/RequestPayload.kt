/*
 * Request body nested in LogRequest; Gson writes it under the key url_to_download.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.allVideoApi

import androidx.annotation.Keep

@Keep
data class RequestPayload(
    val url_to_download: String
)
