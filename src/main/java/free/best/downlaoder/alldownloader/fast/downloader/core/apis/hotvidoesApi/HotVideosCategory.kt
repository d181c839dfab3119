/*
 * Gson wrapper for the category call: a list of DataX entries plus an integer success field.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.hotvidoesApi

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HotVideosCategory(
    @SerializedName("data")
    val data: List<DataX>,
    @SerializedName("success")
    val success: Int
)
