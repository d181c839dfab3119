/*
 * Wraps one Result, letting a Result hold the tweet it quotes.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelThree

import androidx.annotation.Keep

@Keep
data class TweetResult(
    val result: Result
)
