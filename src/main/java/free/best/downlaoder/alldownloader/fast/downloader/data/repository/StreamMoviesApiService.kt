/*
 * Fetches play details for one subject from a caller-given URL, sending a referer header and
 * passing subjectId and detail_path as query parameters.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.repository

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.PlayMovieDetails
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url

interface StreamMoviesApiService {

    /**
     * Retrofit leaves a null se or ep out of the query string.
     */
    @GET
    suspend fun getPlayMovieDetails(
        @Url url: String,
        @Header("referer") referer: String,
        @Query("subjectId") subjectId: Long,
        @Query("detail_path") detailPath: String,
    @Query("se") se: Int?,
    @Query("ep") ep: Int?
    ): Response<PlayMovieDetails>



}
