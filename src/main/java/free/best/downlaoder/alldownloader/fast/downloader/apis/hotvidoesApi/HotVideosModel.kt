package free.best.downlaoder.alldownloader.fast.downloader.apis.hotvidoesApi

import androidx.annotation.Keep

import r6.c_2

@Keep
data class HotVideosModel(
    @c_2("data")
    val data: List<Data>,
    @c_2("success")
    val success: Int
)
