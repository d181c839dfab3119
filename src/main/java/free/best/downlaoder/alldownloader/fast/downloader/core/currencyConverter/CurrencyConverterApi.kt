/*
 * Declares a Retrofit endpoint that fetches currency rates, sending the key in the Authorization
 * header.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.currencyConverter

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface CurrencyConverterApi {

    /**
     * Returns the raw Response, so callers check success themselves.
     */
    @GET("/api/currency-rates/")
    suspend fun getCurrencyRates(
        @Header("Authorization") apiKey: String
    ): Response<CurrencyRate>

}
