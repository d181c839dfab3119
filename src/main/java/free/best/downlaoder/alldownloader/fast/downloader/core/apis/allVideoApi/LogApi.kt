/*
 * Declares a suspending POST that sends one LogRequest as JSON to the logging endpoint.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.allVideoApi

import androidx.annotation.Keep
import retrofit2.http.Body
import retrofit2.http.POST

@Keep
interface LogApi {
    @POST("api/log-mobile-response/")
    suspend fun sendLog(@Body request: LogRequest)
}
