package free.best.downlaoder.alldownloader.fast.downloader.domain.model.sharechat

import androidx.annotation.Keep
import y6.c_2

@Keep
data class ShareChatVideo(
    @field:c_2("author")
    val author: Author?,
    @field:c_2("commentCount")
    val commentCount: String?,
    @field:c_2("contentUrl")
    val contentUrl: String?,
    @field:c_2("@context")
    val context: String?,
    @field:c_2("creator")
    val creator: Creator?,
    @field:c_2("datePublished")
    val datePublished: String?,
    @field:c_2("description")
    val description: String?,
    @field:c_2("duration")
    val duration: String?,
    @field:c_2("embedUrl")
    val embedUrl: String?,
    @field:c_2("height")
    val height: Int?,
    @field:c_2("interactionCount")
    val interactionCount: String?,
    @field:c_2( "interactionStatistic")
    val interactionStatistic: List<InteractionStatisticX>?,
    @field:c_2("name")
    val name: String?,
    @field:c_2("thumbnail")
    val thumbnail: String?,
    @field:c_2("thumbnailUrl")
    val thumbnailUrl: List<String>?,
    @field:c_2("@type")
    val type: String?,
    @field:c_2("uploadDate")
    val uploadDate: String?,
    @field:c_2("url")
    val url: String?,
    @field:c_2("width")
    val width: Int?
)
