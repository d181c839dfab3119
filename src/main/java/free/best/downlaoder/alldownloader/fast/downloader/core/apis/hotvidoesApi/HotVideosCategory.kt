package free.best.downlaoder.alldownloader.fast.downloader.core.apis.hotvidoesApi

import androidx.annotation.Keep
import y6.c_2

/**
 * success is an Int, not a Boolean, so compare its numeric value.
 */
@Keep
data class HotVideosCategory(
    @c_2("data")
    val data: List<DataX>,
    @c_2("success")
    val success: Int
)
