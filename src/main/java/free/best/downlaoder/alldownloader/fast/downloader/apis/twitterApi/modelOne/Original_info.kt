/*
 * Holds a required integer width and height pair.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.twitterApi.modelOne

import androidx.annotation.Keep

@Keep
data class Original_info(
    val width: Int,
    val height: Int
)
