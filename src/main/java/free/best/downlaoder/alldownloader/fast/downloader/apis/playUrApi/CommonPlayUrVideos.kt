/*
 * Supplies the Retrofit service for PlayUr video calls, all rooted at one fixed base URL.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.playUrApi

import androidx.annotation.Keep
import free.best.downlaoder.alldownloader.fast.downloader.apis.RetrofitClient

@Keep
object CommonPlayUrVideos {
    /**
     * Retrofit needs a base URL that ends with a slash.
     */
    private const val PLAYEUR_BASE_URL = "https://api.playeur.com/v1/"
    /**
     * Each call asks RetrofitClient for a client on this base URL, then Retrofit generates the
     * interface's implementation.
     */
    fun getvideos(): RetrofitServiceForPlayUrVideos {
        return RetrofitClient.getClient(PLAYEUR_BASE_URL)
            .create(RetrofitServiceForPlayUrVideos::class.java)
    }
}
