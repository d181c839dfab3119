/*
 * Declares a suspending POST to the relative path v2/ that sends a VideoRequest as JSON and
 * returns the HTTP response wrapping GetAllVideoApi.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.allVideoApi

import androidx.annotation.Keep
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.GetAllVideoApi
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

@Keep
interface ApiServiceAllVideoApi {
    @POST("v2/")
    suspend fun getVideoData(
        @HeaderMap headers: Map<String, String>?,
        @Body request: VideoRequest
    ): Response<GetAllVideoApi>
}
