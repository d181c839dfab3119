/*
 * Holds the media list that Legacy exposes as its entities field.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelThree

import androidx.annotation.Keep

@Keep
data class Entities(
    val media: List<Media>,
)
