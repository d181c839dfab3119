/*
 * A parsed resource response: status, code and HTTP status strings, message, endpoint name and a
 * PinterestData payload, kept from shrinking by @Keep.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.pinterestApi.pinterestModel

import androidx.annotation.Keep

@Keep
data class ResourceResponse(
    val status: String,
    val code: String,
    val data: PinterestData,
    val message: String,
    val endpoint_name: String,
    val http_status: String
)
