/*
 * Gson wrapper that getHotVideos decodes: the list of Data items and an integer success field.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.hotvidoesApi

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HotVideosModel(
    @SerializedName("data")
    val data: List<Data>,
    @SerializedName("success")
    val success: Int
)
