/*
 * Top-level record that pairs status_code with the Aweme list, and every other record here is
 * reached through that list.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.tiktokApi.retrofit.tiktok.tiktokMethodThree

import androidx.annotation.Keep

@Keep
data class GetDataTiktokMethodThree(
    val aweme_list: List<Aweme>,
    val status_code: Int
)
