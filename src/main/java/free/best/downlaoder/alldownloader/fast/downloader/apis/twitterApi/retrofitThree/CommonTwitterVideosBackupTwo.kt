/*
 * Turns a fixed Twitter GraphQL base URL into a Retrofit implementation of
 * RetrofitServiceForTwitterBackupTwo through RetrofitClientTwitter.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.twitterApi.retrofitThree

import androidx.annotation.Keep
import free.best.downlaoder.alldownloader.fast.downloader.apis.twitterApi.RetrofitClientTwitter

@Keep
object CommonTwitterVideosBackupTwo {
    private const val TWITTER_BASE_URL: String = "https://api.twitter.com/graphql/"
    /**
     * Each call asks getClient again and creates a fresh service proxy.
     */
    fun getvideos(): RetrofitServiceForTwitterBackupTwo {
        return RetrofitClientTwitter.getClient(TWITTER_BASE_URL)
            .create(RetrofitServiceForTwitterBackupTwo::class.java)
    }

}
