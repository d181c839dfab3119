/*
 * Lazily builds a single Retrofit instance with Gson JSON conversion and returns that same
 * instance on every call.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi

import androidx.annotation.Keep

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Keep
object RetrofitclientTiktok {
     private var retrofit: Retrofit? = null
    /**
     * On the first call, Retrofit throws IllegalArgumentException unless this URL ends in a slash.
     */
    fun getClient(baseurll: String): Retrofit {

        // Built once and reused; later base URLs are not applied
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(baseurll)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit!!
    }

}
