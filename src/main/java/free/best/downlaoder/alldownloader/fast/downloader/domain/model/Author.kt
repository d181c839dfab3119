package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import N9.b_2
import androidx.annotation.Keep

@Keep
data class Author(
    @b_2("image")
    val image: Image?,
    @b_2("name")
    val name: String?,
    @b_2("@type")
    val type: String?,
    @b_2("url")
    val url: String?
)
