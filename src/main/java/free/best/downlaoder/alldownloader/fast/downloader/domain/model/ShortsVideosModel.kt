/*
 * Holds a list of Shorts items alongside an integer success value.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class ShortsVideosModel(
    val data: List<Shorts>,
    val success: Int,
)
