/*
 * Wraps rate Data with the response's status and an untyped message.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.currencyConverter

import androidx.annotation.Keep

@Keep
data class CurrencyRate(
    val data: Data,
    val message: Any,
    val status: String
)
