/*
 * Pairs an expandable flag with the nested results of a note tweet.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelThree

import androidx.annotation.Keep

@Keep
data class Note_tweet(
    val is_expandable: Boolean,
    val note_tweet_results: Note_tweet_results
)
