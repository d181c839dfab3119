/*
 * Pairs streams with a title; the defaults let callers omit either argument.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class MovieDate(
    val streams: List<Stream> = emptyList(),
    val title: String = "",
)
