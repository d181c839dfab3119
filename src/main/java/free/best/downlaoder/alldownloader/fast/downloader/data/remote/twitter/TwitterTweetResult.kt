/*
 * Wraps one optional tweet payload, and TwitterTweetResultData reuses it for quoted tweets.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter

import androidx.annotation.Keep

@Keep
data class TwitterTweetResult(
    val result: TwitterTweetResultData? = null
)
