/*
 * Gson model of a response that pairs a list of Data entries with an integer success value.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.hotvidoesApi

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class HotVideosModel(
    @SerializedName("data")
    val data: List<Data>,
    @SerializedName("success")
    val success: Int
)
