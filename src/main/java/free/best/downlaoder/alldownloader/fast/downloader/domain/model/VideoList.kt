/*
 * Maps string keys to videoData entries, held in a mutable HashMap.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class VideoList(
    val videoData: HashMap<String, videoData>
)
