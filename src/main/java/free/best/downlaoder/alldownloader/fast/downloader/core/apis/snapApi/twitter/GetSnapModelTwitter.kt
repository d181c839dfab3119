/*
 * Top-level response that pairs a numeric status code with the Data payload.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.snapApi.twitter

import androidx.annotation.Keep

@Keep
 data class GetSnapModelTwitter(
    val data: Data,
    val status_code: Int
)
