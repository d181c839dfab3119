/*
 * Gson model for one entry of a hot-videos list: each @SerializedName binds a property to its JSON
 * key, and @Keep keeps these names through code shrinking so reflection still finds them; only
 * likes is var.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.hotvidoesApi

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Data(
    @SerializedName("category")
    val category: String,
    @SerializedName("class")
    val classX: String,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("downloads")
    val downloads: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("likes")
    var likes: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("thumbnail")
    val thumbnail: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("url")
    val url: String
)
