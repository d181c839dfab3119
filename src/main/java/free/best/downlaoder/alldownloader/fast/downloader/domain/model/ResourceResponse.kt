/*
 * Holds the resource_response body with its status, code, message, endpoint name and HTTP status
 * as strings, plus the PinterestData payload.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class ResourceResponse(
    val status: String,
    val code: String,
    val data: PinterestData,
    val message: String,
    val endpoint_name: String,
    val http_status: String
){
    override fun toString(): String {
        return "ResourceResponse(status=$status, code=$code, data=$data, message=$message, endpoint_name=$endpoint_name, http_status=$http_status)"
    }
}
