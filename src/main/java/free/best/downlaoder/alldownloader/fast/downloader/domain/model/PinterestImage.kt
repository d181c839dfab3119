/*
 * Wraps a mutable HashMap from string keys to imageData entries.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class PinterestImage(
    val imageData: HashMap<String,imageData>,
)
