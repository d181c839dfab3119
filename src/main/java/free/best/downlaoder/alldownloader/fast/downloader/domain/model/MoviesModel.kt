/*
 * Maps one page of a paged listing, with page, limit, total and the has_more flag beside the Movie
 * entries; snake-case has_more becomes hasMore.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class MoviesModel(
    @SerializedName("explicit")
    val explicit: Boolean,
    @SerializedName("has_more")
    val hasMore: Boolean,
    @SerializedName("limit")
    val limit: Int,
    @SerializedName("list")
    val list: List<Movie>,
    @SerializedName("page")
    val page: Int,
    @SerializedName("total")
    val total: Int
){
    @Keep
    data class Movie(
        @SerializedName("channel")
        val channel: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("owner")
        val owner: String,
        @SerializedName("title")
        val title: String
    )
}
