/*
 * Groups a pin's text, image URL, visibility flags and videos; only story_pin_data is var, so it
 * alone can be reassigned after construction.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep
import pinterest.StoryPinData

@Keep
data class PinterestData(
    var story_pin_data: StoryPinData,
    val description: String,
    val title: String,
    val seo_url: String,
    val image_medium_url: String,
    val is_video: Boolean,
    val is_playable: Boolean,
    val is_hidden: Boolean,
    val type: String,
    val videos: Videos
)
