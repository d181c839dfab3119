/*
 * One suspend GET to a caller-given URL; the raw Response lets callers check the status before
 * reading the GetVideoDetails body.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.repository

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.GetVideoDetails
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface VideoDetailsApiService {

    @GET
    suspend fun getVideoDetail(@Url url: String): Response<GetVideoDetails>
}
