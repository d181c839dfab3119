/*
 * Holds a quoted tweet's text, author, creation time, edit flags and media lists; only video may
 * be null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelTwo

import androidx.annotation.Keep

@Keep
data class Quoted_tweet(
    val created_at: String,
    val display_text_range: List<String>,
    val id_str: String,
    val text: String,
    val user: User,
    val mediaDetails: List<MediaDetails>,
    val photos: List<Photos>,
    val video: Video?,
    val isEdited: Boolean,
    val isStaleEdit: Boolean
)
