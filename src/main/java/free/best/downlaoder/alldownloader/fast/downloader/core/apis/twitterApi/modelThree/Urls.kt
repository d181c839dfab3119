/*
 * One link entry: displayed, expanded and raw forms, plus position indices typed as strings.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelThree

import androidx.annotation.Keep

@Keep
data class Urls(
    val display_url: String,
    val expanded_url: String,
    val url: String,
    val indices: List<String>
)
