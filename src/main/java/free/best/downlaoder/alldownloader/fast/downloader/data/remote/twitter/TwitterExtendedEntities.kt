/*
 * Holds the tweet media list whose video variants the mapper turns into mp4 links.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter

import androidx.annotation.Keep

@Keep
data class TwitterExtendedEntities(
    val media: List<TwitterMedia>? = null
)
