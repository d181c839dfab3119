/*
 * Retrofit calls that take the full endpoint through @Url and, being suspend, run inside a
 * coroutine; each returns a Response, so the caller checks status and body.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.hotvidoesApi

import androidx.annotation.Keep
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

@Keep
interface HotVideosApi {

    /**
     * Only call here that sends the access token header.
     */
    @GET
    suspend fun getHotVideos(
        @Url url: String,
        @Header("x-access-token") accessToken: String
    ): Response<HotVideosModel>

    @GET
    suspend fun getTrailers(
        @Url url: String
    ): Response<MoviesModel>

    @GET
    suspend fun getMovies(
        @Url url: String
    ): Response<MoviesModel>

}
