/*
 * Holds the tweet result inside the GraphQL reply's data object; it may be null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter

import androidx.annotation.Keep

@Keep
data class TwitterGraphqlData(
    val tweetResult: TwitterTweetResult? = null
)
