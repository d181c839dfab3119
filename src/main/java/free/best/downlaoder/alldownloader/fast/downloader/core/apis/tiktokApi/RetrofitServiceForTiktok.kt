/*
 * Declares TikTok video lookups as Retrofit GET calls; each takes its full URL through @Url, which
 * overrides the client base URL, sends a User-Agent header, and decodes the JSON into its own
 * model type.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi

import free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodFour.GetDataTiktokMethodFour
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodOne.TiktokVideo
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodThree.GetDataTiktokMethodThree
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodTwo.GetDataTiktokMethodTwo

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

interface RetrofitServiceForTiktok {
    /**
     * These suspend calls must run in a coroutine, and a non-2xx response throws HttpException
     * instead of returning. The fourth method also sends an api-key header.
     */
    @GET
    suspend fun getVideoMethodOne(
        @retrofit2.http.Url getUrl : String,
        @retrofit2.http.Header("User-Agent") userAgent: String
    ): TiktokVideo?


    @GET
    suspend fun getVideoMethodTwo(
        @retrofit2.http.Url getUrl : String,
        @retrofit2.http.Header("User-Agent") userAgent: String
    ): GetDataTiktokMethodTwo?


    @GET
    suspend fun getVideoMethodThree(
        @retrofit2.http.Url getUrl : String,
        @retrofit2.http.Header("User-Agent") userAgent: String
    ): GetDataTiktokMethodThree?


    @GET
    suspend fun getVideoMethodFour(
        @Url url: String, @Header("api-key") apiKey: String, @Header("User-Agent") userAgent: String ): GetDataTiktokMethodFour?


}
