/*
 * Central tweet node joining rest_id, typename, Legacy data and note content.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelThree

import androidx.annotation.Keep

@Keep
data class Result(
    val __typename: String,
    val rest_id: String,
    val note_tweet: Note_tweet,
    val legacy: Legacy,
    val quoted_status_result: TweetResult
)
