/*
 * Groups the Auto entries that GetVideoDetails exposes through its qualities field.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.detailmodel

import androidx.annotation.Keep

@Keep
data class Qualities(
    val auto: List<Auto>
)
