/*
 * One suspend GET call to a caller-given URL that sends the token in an x-access-token header and
 * yields a Response of ShortsVideosModel.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.repository

import androidx.annotation.Keep
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.ShortsVideosModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

@Keep
interface ShortsApiService {
    @GET
    suspend fun getCategories(
        @Url url: String,
        @Header("x-access-token") accessToken: String
    ): Response<ShortsVideosModel>

}
