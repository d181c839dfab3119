/*
 * Wraps one URL; Qualities holds a list of these under auto.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.detailmodel

import androidx.annotation.Keep

@Keep
data class Auto(
    val url: String
)
