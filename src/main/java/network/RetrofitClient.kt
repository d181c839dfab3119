package network

import android.content.Context
import app.download.media.lazyClient
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo.AllVideoApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo.EncryptedHeadersProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The older screens' client of the all-video API (the same service and base URL as the live
 * program's). init builds it once; later calls keep it.
 */
object RetrofitClient {
    /** Base URL of the all-video API; a setting, so a run can point it at this machine. */
    var baseUrl: String = "https://scraper.example/api/video/download/"

    var allVideoApi: AllVideoApiService? = null
        private set
    var headersProvider: EncryptedHeadersProvider? = null
        private set

    fun init(context: Context) {
        if (allVideoApi != null) return
        headersProvider = EncryptedHeadersProvider(context.applicationContext)
        allVideoApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(lazyClient.value)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AllVideoApiService::class.java)
    }
}
