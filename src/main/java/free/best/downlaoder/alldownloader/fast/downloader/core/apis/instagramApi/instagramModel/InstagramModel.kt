/*
 * Joins Data, Extensions and a status string, all three declared as non-null properties.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class InstagramModel(
    val data: Data,
    val extensions: Extensions,
    val status: String
)
