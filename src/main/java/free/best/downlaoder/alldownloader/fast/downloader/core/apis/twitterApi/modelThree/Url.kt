/*
 * Holds a list of Urls entries, declared non-null but possibly empty.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelThree

import androidx.annotation.Keep

@Keep
data class Url(
    val urls: List<Urls>
)
