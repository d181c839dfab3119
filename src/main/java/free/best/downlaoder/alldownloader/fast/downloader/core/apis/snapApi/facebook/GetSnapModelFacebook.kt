/*
 * Top-level Facebook reply: an error flag plus the nested Data.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.snapApi.facebook

import androidx.annotation.Keep

@Keep
data class GetSnapModelFacebook(
    val `data`: Data,
    val error: Boolean
)
