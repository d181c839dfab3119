/*
 * Holds a string-keyed map of videoData entries, kept from shrinking.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.pinterestApi.pinterestModel

import androidx.annotation.Keep

import java.util.HashMap

@Keep
data class VideoList(
    val videoData: HashMap<String,videoData>
)
