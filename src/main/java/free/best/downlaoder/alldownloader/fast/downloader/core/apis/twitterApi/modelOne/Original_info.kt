/*
 * Holds a media item's original width and height as plain integers.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelOne

import androidx.annotation.Keep

@Keep
data class Original_info(
    val width: Int,
    val height: Int
)
