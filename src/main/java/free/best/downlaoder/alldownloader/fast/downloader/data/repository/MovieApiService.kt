/*
 * Retrofit interface with two suspend GET calls, each taking a full request URL and returning the
 * raw Response that wraps a MoviesModel.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.repository

import androidx.annotation.Keep
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

@Keep
interface MovieApiService {


    @GET
    suspend fun fetchTrendingMovies(@Url url: String): Response<MoviesModel>

    @GET
    suspend fun fetchNewReleases(@Url url: String): Response<MoviesModel>

}
