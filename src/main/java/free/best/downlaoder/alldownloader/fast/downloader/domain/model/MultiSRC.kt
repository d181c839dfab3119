/*
 * Holds one media source with its type and display label.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class MultiSRC(
    val src: String,
    val type: String,
    val label: String
)
