/*
 * Builds the Retrofit service for Vimeo's player host, using the shared core RetrofitClient rather
 * than the Twitter client.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.vimeoApi

import androidx.annotation.Keep
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.RetrofitClient

@Keep
object CommonVimeoApi {
    private val apiBaseUrl: String = "https://player.vimeo.com/video/"
    /**
     * Returns the service interface only; no request is made here.
     */
    fun extractVimeoVideoUrls(): RetrofitServiceForVimeoApi {
        return RetrofitClient.getClient(apiBaseUrl)
            .create(RetrofitServiceForVimeoApi::class.java)
    }
}
