/*
 * Immutable holder of eight non-null fields, with duration as an Int and original as a Boolean;
 * @Keep keeps it from being removed or renamed during code shrinking.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodFour

import androidx.annotation.Keep

@Keep
data class MusicInfo(
    val album: String,
    val author: String,
    val cover: String,
    val duration: Int,
    val id: String,
    val original: Boolean,
    val play: String,
    val title: String
)
