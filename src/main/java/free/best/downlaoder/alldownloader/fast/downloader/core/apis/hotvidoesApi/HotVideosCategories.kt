/*
 * Fetches categories with the token in a header; because it returns the body directly, a non-2xx
 * reply throws HttpException.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.hotvidoesApi

import androidx.annotation.Keep
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

@Keep
interface HotVideosCategories {
    @GET
    suspend fun getCategories(
        @Url url: String,
        @Header("x-access-token") accessToken: String
    ): HotVideosCategory
}
