/*
 * Declares the Retrofit endpoints for four social platforms, each a suspend GET to its own
 * relative path on the base URL the Retrofit instance was built with. Every call sends the post
 * link as the url query parameter plus five caller-supplied headers, and the configured converter
 * parses the body into that platform's model. Calls must run inside a coroutine, and Retrofit
 * throws HttpException on non-2xx replies instead of returning a model.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.snapApi

import androidx.annotation.Keep

import free.best.downlaoder.alldownloader.fast.downloader.core.apis.snapApi.facebook.GetSnapModelFacebook
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.snapApi.instagram.GetSnapModelInstagram
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.snapApi.tiktok.GetSnapModelTiktok
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.snapApi.twitter.GetSnapModelTwitter

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Kept from shrinking because Retrofit reads these annotations by reflection at runtime.
 */
@Keep
interface ApiServiceSnap {

    /**
     * With a base URL ending in "/", this resolves to base + "fb?url=<encoded link>". The Host
     * header here overrides the one OkHttp would derive.
     */
    @GET("fb")
    suspend fun requestSnapFacebook(
        @Header("X-App-Id") appId: String,
        @Header("X-App-Token") appToken: String,
        @Header("User-Agent") userAgent: String,
        @Header("Host") host: String,
        @Header("Content-Type") contentType: String,
        @Query("url") postUrl: String
    ): GetSnapModelFacebook

    /**
     * Same headers and query as Facebook; only the path and model differ.
     */
    @GET("instagram")
    suspend fun requestSnapInstagram(
        @Header("X-App-Id") appId: String,
        @Header("X-App-Token") appToken: String,
        @Header("User-Agent") userAgent: String,
        @Header("Host") host: String,
        @Header("Content-Type") contentType: String,
        @Query("url") postUrl: String
    ): GetSnapModelInstagram

    @GET("tiktok")
    suspend fun requestSnapTiktok(
        @Header("X-App-Id") appId: String,
        @Header("X-App-Token") appToken: String,
        @Header("User-Agent") userAgent: String,
        @Header("Host") host: String,
        @Header("Content-Type") contentType: String,
        @Query("url") postUrl: String
    ): GetSnapModelTiktok

    @GET("twitter")
    suspend fun requestSnapTwitter(
        @Header("X-App-Id") appId: String,
        @Header("X-App-Token") appToken: String,
        @Header("User-Agent") userAgent: String,
        @Header("Host") host: String,
        @Header("Content-Type") contentType: String,
        @Query("url") postUrl: String
    ): GetSnapModelTwitter
}
