/*
 * Holds one Facebook result in which every string field defaults to empty.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import androidx.annotation.Keep

/**
 * hd and sd are Any? because the mapper reads them only through toString.
 */
@Keep
data class SnapFacebookData(
    val audio_url: String = "",
    val des: String = "",
    val fi: String = "",
    val hd: Any? = null,
    val id: String = "",
    val link: String = "",
    val music: String = "",
    val mute: Any? = null,
    val sd: Any? = null,
    val thumbnail: String = "",
    val title: String = ""
)
