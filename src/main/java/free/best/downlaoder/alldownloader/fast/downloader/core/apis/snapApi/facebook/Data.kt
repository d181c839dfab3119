/*
 * Facebook payload whose field names must match JSON keys exactly; hd, sd and mute keep whatever
 * JSON type arrives.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.snapApi.facebook

import androidx.annotation.Keep

@Keep
data class Data(
    val audio_url: String,
    val des: String,
    val fi: String,
    val hd: Any?,
    val id: String,
    val link: String,
    val music: String,
    val mute: Any,
    val sd: Any?,
    val thumbnail: String,
    val title: String
)
