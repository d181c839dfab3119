package free.best.downlaoder.alldownloader.fast.downloader.models.ninegag

import androidx.annotation.Keep
import r6.c_2

@Keep
data class NineGagVideo(
    @c_2("author")
    val author: Author?,
    @c_2("@context")
    val context: String?,
    @c_2("datePublished")
    val datePublished: String?,
    @c_2("headline")
    val headline: String?,
    @c_2("@id")
    val id: String?,
    @c_2("image")
    val image: String?,
    @c_2("interactionStatistic")
    val interactionStatistic: List<InteractionStatistic>?,
    @c_2("keywords")
    val keywords: String?,
    @c_2("mainEntityOfPage")
    val mainEntityOfPage: String?,
    @c_2("publisher")
    val publisher: Publisher?,
    @c_2("@type")
    val type: String?,
    @c_2("video")
    val video: Video?
)
