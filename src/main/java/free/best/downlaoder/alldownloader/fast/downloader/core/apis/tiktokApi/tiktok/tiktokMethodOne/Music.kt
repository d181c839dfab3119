/*
 * Immutable wrapper around a single Play_url, kept intact by @Keep during shrinking.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodOne

import androidx.annotation.Keep

@Keep
data class Music(
    val play_url: Play_url
)
