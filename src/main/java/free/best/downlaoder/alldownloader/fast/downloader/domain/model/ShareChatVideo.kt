package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import N9.b_2
import androidx.annotation.Keep

@Keep
data class ShareChatVideo(
    @field:b_2("author")
    val author: Author?,
    @field:b_2("commentCount")
    val commentCount: String?,
    @field:b_2("contentUrl")
    val contentUrl: String?,
    @field:b_2("@context")
    val context: String?,
    @field:b_2("creator")
    val creator: Creator?,
    @field:b_2("datePublished")
    val datePublished: String?,
    @field:b_2("description")
    val description: String?,
    @field:b_2("duration")
    val duration: String?,
    @field:b_2("embedUrl")
    val embedUrl: String?,
    @field:b_2("height")
    val height: Int?,
    @field:b_2("interactionCount")
    val interactionCount: String?,
    @field:b_2("interactionStatistic")
    val interactionStatistic: List<InteractionStatisticX?>?,
    @field:b_2("name")
    val name: String?,
    @field:b_2("thumbnail")
    val thumbnail: String?,
    @field:b_2("thumbnailUrl")
    val thumbnailUrl: List<String?>?,
    @field:b_2("@type")
    val type: String?,
    @field:b_2("uploadDate")
    val uploadDate: String?,
    @field:b_2("url")
    val url: String?,
    @field:b_2("width")
    val width: Int?
) {
    @Keep
    data class Author(
        @field:b_2("name")
        val name: String?,
        @field:b_2("@type")
        val type: String?
    )
}
