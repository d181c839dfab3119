/*
 * Gson model of a response that pairs a list of DataX categories with an integer success value.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.hotvidoesApi

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class HotVideosCategory(
    @SerializedName("data")
    val data: List<DataX>,
    @SerializedName("success")
    val success: Int
)
