/*
 * A single-field wrapper that leads from Note_tweet down to a Result.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelThree

import androidx.annotation.Keep

@Keep
data class Note_tweet_results(
    val result: Result
)
