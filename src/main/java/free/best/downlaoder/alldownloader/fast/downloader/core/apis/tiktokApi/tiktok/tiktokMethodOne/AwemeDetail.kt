/*
 * Immutable holder that nests a Video and a Music beside four string fields, with create_time kept
 * as text.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.tiktokApi.tiktok.tiktokMethodOne

import androidx.annotation.Keep

@Keep
data class AwemeDetail(
    val video: Video,
    val content_desc: String,
    val aweme_id: String,
    val create_time: String,
    val desc: String,
    val music: Music
)
