/*
 * Holds one video address record: size, hash, uri, candidate URLs, dimensions and URL key, with
 * every field a non-null string or string list.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodOne

import androidx.annotation.Keep

@Keep
data class Play_addr(
    val data_size: String,
    val file_hash: String,
    val file_cs: String,
    val uri: String,
    val url_list: List<String>,
    val width: String,
    val height: String,
    val url_url_key: String
)
