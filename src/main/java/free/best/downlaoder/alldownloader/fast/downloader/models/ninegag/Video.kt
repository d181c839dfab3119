package free.best.downlaoder.alldownloader.fast.downloader.models.ninegag

import androidx.annotation.Keep
import r6.c_2

@Keep
data class Video(
    @c_2("contentUrl")
    val contentUrl: String?,
    @c_2("description")
    val description: String?,
    @c_2("duration")
    val duration: String?,
    @c_2("name")
    val name: String?,
    @c_2("thumbnailUrl")
    val thumbnailUrl: String?,
    @c_2("@type")
    val type: String?,
    @c_2("uploadDate")
    val uploadDate: String?
)
