/*
 * Supplies a Retrofit service bound to one fixed API base URL.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.playUrApi

import androidx.annotation.Keep

import free.best.downlaoder.alldownloader.fast.downloader.core.apis.RetrofitClient

@Keep
object CommonPlayUrVideos {
    /**
     * Each call runs create again, yielding a new proxy object.
     */
    fun getvideos(): RetrofitServiceForPlayUrVideos {
        return RetrofitClient.getClient("https://api.playeur.com/v1/")
            .create(RetrofitServiceForPlayUrVideos::class.java)
    }
}
