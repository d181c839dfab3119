/*
 * Turns the fixed syndication CDN base URL into a Retrofit implementation of
 * RetrofitServiceForTwitterBackup through RetrofitClientTwitter.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.twitterApi.retrofitTwo

import androidx.annotation.Keep
import free.best.downlaoder.alldownloader.fast.downloader.apis.twitterApi.RetrofitClientTwitter

@Keep
object CommonTwitterVideosBackup {
    private const val TWITTER_BASE_URL: String = "https://cdn.syndication.twimg.com/"
    /**
     * Differs from the backup-two object only in base URL and service interface.
     */
    fun getvideos(): RetrofitServiceForTwitterBackup {
        return RetrofitClientTwitter.getClient(TWITTER_BASE_URL)
            .create(RetrofitServiceForTwitterBackup::class.java)
    }

}
