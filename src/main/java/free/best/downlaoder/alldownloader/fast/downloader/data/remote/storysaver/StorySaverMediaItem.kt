package free.best.downlaoder.alldownloader.fast.downloader.data.remote.storysaver

import androidx.annotation.Keep

/**
 * One media item from a story saver response (Instagram story / highlights / reel).
 */
@Keep
data class StorySaverMediaItem(
    val download_url: String = "",
    val image: String = "",
    val type: String = "",
    val video: String = ""
)
