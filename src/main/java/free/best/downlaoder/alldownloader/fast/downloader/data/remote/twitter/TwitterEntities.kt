/*
 * Wraps a tweet's nullable media list; the mapper reads image URLs from here.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter

import androidx.annotation.Keep

@Keep
data class TwitterEntities(
    val media: List<TwitterMedia>? = null
)
