/*
 * Pairs a numeric music id with its PlayUrl address record.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodThree

import androidx.annotation.Keep

@Keep
data class Music(
    val id: Long,
    val play_url: PlayUrl
)
