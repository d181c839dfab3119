package free.best.downlaoder.alldownloader.fast.downloader.domain.model.sharechat

import androidx.annotation.Keep
import y6.c_2

@Keep
data class Author(
    @c_2("name")
    val name: String?,
    @c_2("@type")
    val type: String?
)
