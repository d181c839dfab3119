/*
 * Declares one suspending Retrofit GET call.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.playUrApi

import free.best.downlaoder.alldownloader.fast.downloader.core.apis.playUrApi.playurModel.PlayUrVideoData

import retrofit2.http.GET
import retrofit2.http.Url

interface RetrofitServiceForPlayUrVideos {

    @GET
    suspend fun getvideos(
       @Url url:String
    ) :PlayUrVideoData?

}
