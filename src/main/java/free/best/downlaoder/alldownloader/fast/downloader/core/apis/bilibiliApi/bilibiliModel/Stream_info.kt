/*
 * Describes a stream's quality value with its descriptive text and words, all as strings.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.bilibiliApi.bilibiliModel

import androidx.annotation.Keep

@Keep
data class Stream_info(
    val quality: String = "",
    val desc_text: String = "",
    val desc_words: String = ""
)
