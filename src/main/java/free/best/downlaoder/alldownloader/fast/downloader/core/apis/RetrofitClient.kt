/*
 * Builds one Retrofit instance on first use, with Gson converting JSON bodies, and returns that
 * same instance to every later caller.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis

import androidx.annotation.Keep
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Keep
object RetrofitClient {

    private var retrofit: Retrofit? = null

    fun getClient(baseUrl: String): Retrofit {
        // A later call with a different baseUrl still gets the first instance.
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit!!
    }
}
