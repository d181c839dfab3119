/*
 * Holds a stream's byte range and index range, both kept as text.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.bilibiliApi.bilibiliModel

import androidx.annotation.Keep

@Keep
data class Segment_base(
    val range: String = "",
    val index_range: String = ""
)
