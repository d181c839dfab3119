/*
 * Declares three Retrofit GET calls that differ only in the response type they parse. Each takes
 * the same five headers and the whole request URL through @Url, so callers build the query string
 * themselves.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

interface SnapApiService {
    companion object {
        /** Base of the Snap endpoints; settable so a run can point it at a local server. */
        var baseUrl: String = "https://api.snapx.info/"
    }

    /**
     * An absolute URL passed as body replaces the Retrofit base URL entirely, and a relative one
     * resolves against it.
     */
    @GET
    suspend fun requestSnapFacebook(
        @Header("X-App-Id") appId: String,
        @Header("X-App-Token") appToken: String,
        @Header("User-Agent") userAgent: String,
        @Header("Host") host: String,
        @Header("Content-Type") contentType: String,
        @Url body: String
    ): SnapFacebookResponse

    /**
     * Same headers and URL handling as the Facebook call.
     */
    @GET
    suspend fun requestSnapInstagram(
        @Header("X-App-Id") appId: String,
        @Header("X-App-Token") appToken: String,
        @Header("User-Agent") userAgent: String,
        @Header("Host") host: String,
        @Header("Content-Type") contentType: String,
        @Url body: String
    ): SnapInstagramResponse

    @GET
    suspend fun requestSnapTwitter(
        @Header("X-App-Id") appId: String,
        @Header("X-App-Token") appToken: String,
        @Header("User-Agent") userAgent: String,
        @Header("Host") host: String,
        @Header("Content-Type") contentType: String,
        @Url body: String
    ): SnapTwitterResponse
}
