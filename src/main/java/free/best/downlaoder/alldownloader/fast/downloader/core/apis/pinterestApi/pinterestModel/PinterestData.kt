/*
 * The pin record found in ResourceResponse.data; a video can be reached directly through videos,
 * or through story_pin_data pages and then their blocks.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.pinterestApi.pinterestModel

import androidx.annotation.Keep

@Keep
data class PinterestData (
    val story_pin_data : StoryPinData,
    val description : String,
    val title : String,
    val seo_url : String,
    val image_medium_url : String,
    val is_video : Boolean,
    val is_playable : Boolean,
    val is_hidden : Boolean,
    val type : String,
    val videos : Videos
)
