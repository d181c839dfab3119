/*
 * Carries the same eight fields as Play_addr, declared in a different order; all are non-null
 * strings except url_list.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodOne

import androidx.annotation.Keep

@Keep
data class Play_addr_bytevc1(
    val height: String,
    val url_url_key: String,
    val data_size: String,
    val file_hash: String,
    val file_cs: String,
    val uri: String,
    val url_list: List<String>,
    val width: String
)
