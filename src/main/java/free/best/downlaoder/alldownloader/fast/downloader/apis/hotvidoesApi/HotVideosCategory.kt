package free.best.downlaoder.alldownloader.fast.downloader.apis.hotvidoesApi

import androidx.annotation.Keep

import r6.c_2

/**
 * data is a non-null list, but that list may still be empty.
 */
@Keep
data class HotVideosCategory(
    @c_2("data")
    val data: List<DataX>,
    @c_2("success")
    val success: Int
)
