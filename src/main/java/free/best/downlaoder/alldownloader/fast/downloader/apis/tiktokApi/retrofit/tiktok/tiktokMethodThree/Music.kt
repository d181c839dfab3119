/*
 * Music record of an Aweme: a numeric id plus the PlayUrl that holds its addresses.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.tiktokApi.retrofit.tiktok.tiktokMethodThree

import androidx.annotation.Keep

@Keep
data class Music(
    val id: Long,
    val play_url: PlayUrl
)
