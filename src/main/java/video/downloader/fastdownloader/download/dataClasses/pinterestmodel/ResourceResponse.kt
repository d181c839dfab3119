/*
 * Holds a response's status, code, message, endpoint name and HTTP status as strings, with the
 * PinterestData payload in data.
 */
package video.downloader.fastdownloader.download.dataClasses.pinterestmodel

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
