/*
 * Holds an id and a map from string keys to videoData entries.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class Videos(
    val video_list: HashMap<String, videoData>,
    val id: String
)
