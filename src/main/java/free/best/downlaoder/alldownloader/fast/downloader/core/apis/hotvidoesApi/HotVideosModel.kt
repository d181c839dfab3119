package free.best.downlaoder.alldownloader.fast.downloader.core.apis.hotvidoesApi

import androidx.annotation.Keep
import y6.c_2

/**
 * success is an Int flag, and data can be an empty list.
 */
@Keep
data class HotVideosModel(
    @c_2("data")
    val data: List<Data>,
    @c_2("success")
    val success: Int
)
