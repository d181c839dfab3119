/*
 * Describes one media variant by bitrate, content type and URL, each a nullable string.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelOne

import androidx.annotation.Keep

@Keep
data class Variants(
    val bitrate: String?,
    val content_type: String?,
    val url: String?
)
