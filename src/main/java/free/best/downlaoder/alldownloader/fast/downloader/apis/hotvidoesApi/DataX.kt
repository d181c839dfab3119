/*
 * Gson model of one entry that holds only its category name.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.hotvidoesApi

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DataX(
    @SerializedName("category")
    val category: String
)
