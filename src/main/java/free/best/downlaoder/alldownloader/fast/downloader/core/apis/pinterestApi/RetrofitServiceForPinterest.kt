/*
 * Declares one suspend GET whose target is the @Url argument, resolved against the base URL, with
 * the reply parsed into PinterestVideo.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.pinterestApi

import free.best.downlaoder.alldownloader.fast.downloader.core.apis.pinterestApi.pinterestModel.PinterestVideo
import retrofit2.http.GET
import retrofit2.http.Url

interface RetrofitServiceForPinterest {
    @GET
    suspend fun getvideos(@Url url:String): PinterestVideo
}
