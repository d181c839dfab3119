/*
 * Describes one video rendition by its content type and URL.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter

import androidx.annotation.Keep

@Keep
data class TwitterVariant(
    val content_type: String? = null,
    val url: String? = null
)
