/*
 * Holds one video's metadata, with multiSRC nesting its source entries as a list of lists.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class Aparatvideo(
    val poster: String,
    val duration: Int,
    val multiSRC: List<List<MultiSRC>>,
    val title: String,
    val aparatLink: String
)
