/*
 * Wraps one required TweetResult; TwitterDataBackupTwo holds this under its data field.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelThree

import androidx.annotation.Keep

@Keep
data class tData(
    val tweetResult: TweetResult
)
