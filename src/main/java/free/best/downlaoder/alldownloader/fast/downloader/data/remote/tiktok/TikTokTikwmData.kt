package free.best.downlaoder.alldownloader.fast.downloader.data.remote.tiktok

import androidx.annotation.Keep

/** TiKWM response data. */
@Keep
data class TikTokTikwmData(
    val title: String? = null,
    val cover: String? = null,
    val duration: Int? = null,
    val play: String? = null,
    val wmplay: String? = null,
    /** HD video URL; mapped to the "HD" item. */
    val hdplay: String? = null,
    val music: String? = null,
    /** Byte size for play. Used to show size on the video item. */
    val size: Long? = null,
    /** Byte size for wmplay. Used to show size on the video item. */
    val wm_size: Long? = null,
    /** Byte size for hdplay. Used to show size on the video item. */
    val hd_size: Long? = null
)
