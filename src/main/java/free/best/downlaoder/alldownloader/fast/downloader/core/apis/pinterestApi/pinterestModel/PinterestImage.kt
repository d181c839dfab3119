/*
 * Maps each string key to an imageData entry from the response.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.pinterestApi.pinterestModel

import androidx.annotation.Keep

@Keep
data class PinterestImage (
    val imageData : HashMap<String, imageData>
)
