/*
 * Describes one media variant by bitrate, content type and URL, all nullable.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.twitterApi.modelOne

import androidx.annotation.Keep

@Keep
data class Variants(val bitrate: String?, val content_type: String?, val url: String?)
