/*
 * Holds title text, falling back to a fixed label when none is supplied.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class TitlrText(
    val text: String = "IMDB Video"
)
