/*
 * Wraps an API response that pairs a Data payload with a message string.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class GetAllVideoApi(
    val `data`: Data,
    val message: String
)
