package free.best.downlaoder.alldownloader.fast.downloader.core.apis.hotvidoesApi

import androidx.annotation.Keep
import y6.c_2

/**
 * likes is the only var; changing it changes equals and hashCode, so don't change it while the
 * object is a map key or set member.
 */
@Keep
data class Data(
    @c_2("category")
    val category: String,
    @c_2("class")
    val classX: String,
    @c_2("created_at")
    val createdAt: String,
    @c_2("downloads")
    val downloads: Int,
    @c_2("id")
    val id: Int,
    @c_2("likes")
    var likes: Int,
    @c_2("name")
    val name: String,
    @c_2("thumbnail")
    val thumbnail: String,
    @c_2("updated_at")
    val updatedAt: String,
    @c_2("url")
    val url: String
)
