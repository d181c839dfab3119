/*
 * Wraps a single props value, matched by field name because no serialized name is given.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class ImdbVideo(
    val props: Props,
)
