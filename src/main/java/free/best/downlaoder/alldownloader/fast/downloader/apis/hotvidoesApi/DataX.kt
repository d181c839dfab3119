package free.best.downlaoder.alldownloader.fast.downloader.apis.hotvidoesApi

import androidx.annotation.Keep

import r6.c_2

/**
 * Holds a single category name. HotVideosCategory carries a list of these.
 */
@Keep
data class DataX(
    @c_2("category")
    val category: String
)
