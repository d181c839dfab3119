/*
 * Holds one listed item: its id, description text, music and video records.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodThree

import androidx.annotation.Keep

@Keep
data class Aweme(
    val aweme_id: String,
    val desc: String,
    val music: Music,
    val video: Video
)
