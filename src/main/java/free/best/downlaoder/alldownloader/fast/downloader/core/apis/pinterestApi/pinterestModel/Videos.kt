/*
 * Pairs an id with a string-keyed map of videoData entries.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.pinterestApi.pinterestModel

import androidx.annotation.Keep

import java.util.HashMap

@Keep
data class Videos(
    val video_list: HashMap<String,videoData>,
    val id: String,
)
