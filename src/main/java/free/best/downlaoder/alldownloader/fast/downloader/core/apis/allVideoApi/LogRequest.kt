/*
 * Records one call: the URL, request body, response text, headers, HTTP status and elapsed time,
 * serialized by Gson under these snake_case names.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.allVideoApi

import androidx.annotation.Keep

@Keep
data class LogRequest(
    val url: String,
    val request_payload: RequestPayload,
    val response_payload: String,
    val client_headers: Map<String, String>,
    val status_code: Int,
    val execution_time: Long
)
