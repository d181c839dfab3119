/*
 * Defines the one Bilibili request, a suspending GET that returns parsed BiliVideoData.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.bilibiliApi

import free.best.downlaoder.alldownloader.fast.downloader.core.apis.bilibiliApi.bilibiliModel.BiliVideoData
import retrofit2.http.GET
import retrofit2.http.Url

interface RetrofitServiceForBiliBiliVideos {
    @GET
    suspend fun getVideos(@Url url: String): BiliVideoData
}
