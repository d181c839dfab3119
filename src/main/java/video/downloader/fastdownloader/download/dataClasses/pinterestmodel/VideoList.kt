/*
 * Wraps a map from string keys to videoData entries, the same shape as Videos.video_list.
 */
package video.downloader.fastdownloader.download.dataClasses.pinterestmodel

import androidx.annotation.Keep
import java.util.HashMap

@Keep
data class VideoList(
    val videoData: HashMap<String,videoData>
)
