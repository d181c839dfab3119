/*
 * Holds a height and width pair as plain integers.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class Dimensions(
    val height: Int,
    val width: Int
)
