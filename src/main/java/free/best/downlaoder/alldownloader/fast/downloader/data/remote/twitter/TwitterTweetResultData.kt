/*
 * Links a tweet's legacy fields to its quoted tweet, so quote chains can nest recursively.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter

import androidx.annotation.Keep

@Keep
data class TwitterTweetResultData(
    val legacy: TwitterLegacy? = null,
    val quoted_status_result: TwitterTweetResult? = null
)
