/*
 * Wraps a single non-null Videos object under the property video.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class Blocks(
    val video: Videos
)
