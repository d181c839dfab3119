/*
 * Carries a second media list of the same shape, referenced by Legacy.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelThree

import androidx.annotation.Keep

@Keep
data class Extended_entities(
    val media: List<Media>
)
