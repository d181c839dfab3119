package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import json.JsonName
import androidx.annotation.Keep

@Keep
data class MoviesModel(
    @JsonName("explicit")
    val explicit: Boolean,
    @JsonName("has_more")
    val hasMore: Boolean,
    @JsonName("limit")
    val limit: Int,
    @JsonName("list")
    val list: List<Movie>,
    @JsonName("page")
    val page: Int,
    @JsonName("total")
    val total: Int
){
    /**
     * Entry type of list; all four string fields are non-null without defaults.
     */
    @Keep
    data class Movie(
        @JsonName("channel")
        val channel: String,
        @JsonName("id")
        val id: String,
        @JsonName("owner")
        val owner: String,
        @JsonName("title")
        val title: String
    )
}
