/*
 * Wraps a map from string keys to imageData entries in one field.
 */
package video.downloader.fastdownloader.download.dataClasses.pinterestmodel

import androidx.annotation.Keep
import java.util.HashMap

@Keep
data class PinterestImage(
    val imageData: HashMap<String,imageData>
)
