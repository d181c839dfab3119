/*
 * Holds a base currency and a map of rates keyed by currency.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.currencyConverter

import androidx.annotation.Keep

@Keep
data class Data(
    val base: String,
    val rates: Map<String, Double>
)
