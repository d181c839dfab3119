package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodOne

import androidx.annotation.Keep

/**
 * Mirrors Play_addr's eight fields in yet another order, so it needs no conversion to share code
 * keyed on names.
 */
@Keep
data class Play_addr_h264(
    val url_url_key: String,
    val data_size: String,
    val file_hash: String,
    val file_cs: String,
    val uri: String,
    val url_list: List<String>,
    val width: String,
    val height: String
)
