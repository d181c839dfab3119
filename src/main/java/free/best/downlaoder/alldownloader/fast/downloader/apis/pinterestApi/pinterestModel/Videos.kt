/*
 * A video entry: an id plus a HashMap from string keys to videoData.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.pinterestApi.pinterestModel

import androidx.annotation.Keep
import java.util.HashMap

@Keep
data class Videos(
    val video_list: HashMap<String, videoData>,
    val id: String
)
