/*
 * Builds a RetrofitServiceForTiktok from the shared client using a fixed endpoint URL, which takes
 * effect only if no client was built earlier.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi

import androidx.annotation.Keep

@Keep
object CommonTiktokVideo {
    private const val TIKTOK_BASE_URL = "https://api-h2.tiktokv.com/aweme/v1/aweme/detail/"
    fun getvideos(): RetrofitServiceForTiktok {
        return RetrofitclientTiktok.getClient(TIKTOK_BASE_URL).create(RetrofitServiceForTiktok::class.java) }
}
