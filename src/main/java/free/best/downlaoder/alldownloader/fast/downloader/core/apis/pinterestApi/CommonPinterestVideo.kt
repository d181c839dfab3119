/*
 * Creates the Pinterest pin-resource service: a fixed base URL goes to RetrofitClient, and each
 * getvideos call builds RetrofitServiceForPinterest from the returned client.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.pinterestApi

import androidx.annotation.Keep
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.RetrofitClient

@Keep
object CommonPinterestVideo {
    fun getvideos() : RetrofitServiceForPinterest =
        RetrofitClient.getClient("https://www.pinterest.com/resource/PinResource/get/")
            .create(RetrofitServiceForPinterest::class.java)
}
