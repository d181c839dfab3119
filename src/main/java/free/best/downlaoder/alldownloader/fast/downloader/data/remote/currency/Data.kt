/*
 * Holds a base string and a map from string keys to double rates.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.currency

import androidx.annotation.Keep

@Keep
data class Data(
    val base: String,
    val rates: Map<String, Double>
)
