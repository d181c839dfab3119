/*
 * Hands out the Retrofit service used to fetch Bilibili playback data.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.bilibiliApi

import androidx.annotation.Keep
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.RetrofitClient

@Keep
object CommonBiliBiliVideo {
    /**
     * Every call builds a new service proxy over the Bilibili API host.
     */
    fun getVideos(): RetrofitServiceForBiliBiliVideos = RetrofitClient.getClient("https://api.bilibili.tv/")
        .create(RetrofitServiceForBiliBiliVideos::class.java)
}
