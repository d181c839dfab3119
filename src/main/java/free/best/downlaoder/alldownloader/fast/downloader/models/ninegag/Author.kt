package free.best.downlaoder.alldownloader.fast.downloader.models.ninegag

import androidx.annotation.Keep
import r6.c_2

@Keep
data class Author(
    @c_2("image") val image: Image?,
    @c_2("name") val name: String?,
    @c_2("@type") val type: String?,
    @c_2("url") val url: String?
)
