/*
 * Declares Retrofit GET calls that each receive their whole request address through @Url; an
 * absolute URL there replaces the base URL. getOne and getTwo both return TikTokTikwmResponse,
 * which TikTokResponseMapper.toVideoApiData reads, while getSnapTiktok returns SnapTikTokResponse
 * for fromSnapResponse.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.tiktok

import free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap.SnapTikTokResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * Single TikTok API service. Each call takes the full request URL.
 */
interface TikTokApiService {

    /**
     * A caller may pass only the URL, and the default User-Agent is sent.
     */
    @GET
    suspend fun getOne(
        @Url url: String,
        @Header("User-Agent") userAgent: String = "com.zhiliaoapp.musically/2023401020 (Linux; U; Android 13; en_US; Pixel 7; Build/TD1A.220804.031; Cronet/58.0.2991.0)"
    ): TikTokTikwmResponse

    @GET
    suspend fun getTwo(
        @Url url: String,
        @Header("api-key") apiKey: String = "YOUR_API_KEY",
        @Header("User-Agent") userAgent: String = "Mozilla/5.0 (Linux; Android 13; SM-G981B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36"
    ): TikTokTikwmResponse

    /**
     * No header here has a default, so the caller must supply all five values.
     */
    @GET
    suspend fun getSnapTiktok(
        @Header("X-App-Id") appId: String,
        @Header("X-App-Token") appToken: String,
        @Header("User-Agent") userAgent: String,
        @Header("Host") host: String,
        @Header("Content-Type") contentType: String,
        @Url url: String
    ): SnapTikTokResponse
}
