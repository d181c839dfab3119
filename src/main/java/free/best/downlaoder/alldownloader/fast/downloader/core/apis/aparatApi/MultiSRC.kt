/*
 * One video source, given as an address, a type and a label.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.aparatApi

import androidx.annotation.Keep

@Keep
data class MultiSRC(
    val src: String,
    val type: String,
    val label: String
)
