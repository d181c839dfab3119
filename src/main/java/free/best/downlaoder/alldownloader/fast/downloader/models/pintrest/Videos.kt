/*
 * Holds a pin's videos as a map from string keys to videoData entries, with the pin's id.
 */
package free.best.downlaoder.alldownloader.fast.downloader.models.pintrest

import androidx.annotation.Keep
import java.util.HashMap
import video.downloader.fastdownloader.download.dataClasses.pinterestmodel.videoData

@Keep
data class Videos(
    val video_list: HashMap<String, videoData>,
    val id: String
)
