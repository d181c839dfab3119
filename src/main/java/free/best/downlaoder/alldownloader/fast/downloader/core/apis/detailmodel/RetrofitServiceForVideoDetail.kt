/*
 * Retrofit service that fetches GetVideoDetails from a caller-supplied URL with a suspending GET.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.detailmodel

import retrofit2.http.GET
import retrofit2.http.Url

interface RetrofitServiceForVideoDetail {

    @GET()
    suspend fun getVideoDetail(@Url url: String): GetVideoDetails
}
