/*
 * Retrofit contract for the all-video endpoint: a suspending POST to v2/ with optional headers and
 * a request body, returning the raw Response.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface AllVideoApiService {

    @POST("v2/")
    suspend fun getVideoData(
        @HeaderMap headers: Map<String, String>?,
        @Body request: AllVideoRequest,
    ): Response<AllVideoApiResponse>
}
