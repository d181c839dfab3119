/*
 * Holds a cover image's uri, its candidate URLs and its width and height as strings.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodOne

import androidx.annotation.Keep

@Keep
data class Origin_cover(
    val uri: String, val url_list: List<String>, val width: String, val height: String
)
