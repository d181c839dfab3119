/*
 * Maps one JSON entry through Gson, with each field bound to its JSON key by @SerializedName, so
 * the keys still match after renaming.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.hotvidoesApi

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
    val likes: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("thumbnail")
    val thumbnail: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("url")
    val url: String
)
