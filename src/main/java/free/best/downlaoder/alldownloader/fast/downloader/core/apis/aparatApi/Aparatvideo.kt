/*
 * Holds a video's poster, duration, title and link, plus nested lists of MultiSRC sources.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.aparatApi

import androidx.annotation.Keep

@Keep
data class Aparatvideo(
    val poster: String,
    val duration: Int,
    val multiSRC: List<List<MultiSRC>>,
    val title: String,
    val aparatLink: String
)
