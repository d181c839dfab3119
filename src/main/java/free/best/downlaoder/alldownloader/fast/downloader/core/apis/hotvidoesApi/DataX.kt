package free.best.downlaoder.alldownloader.fast.downloader.core.apis.hotvidoesApi

import androidx.annotation.Keep
import y6.c_2

@Keep
data class DataX(
    @c_2("category")
    val category: String
)
