package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import serialization.DownloadStartListener
import androidx.annotation.Keep

@Keep
data class NineGagVideo(
    @DownloadStartListener("author")
    val author: Author?,
    @DownloadStartListener("@context")
    val context: String?,
    @DownloadStartListener("datePublished")
    val datePublished: String?,
    @DownloadStartListener("headline")
    val headline: String?,
    @DownloadStartListener("@id")
    val id: String?,
    @DownloadStartListener("image")
    val image: String?,
    @DownloadStartListener("interactionStatistic")
    val interactionStatistic: List<InteractionStatistic>?,
    @DownloadStartListener("keywords")
    val keywords: String?,
    @DownloadStartListener("mainEntityOfPage")
    val mainEntityOfPage: String?,
    @DownloadStartListener("publisher")
    val publisher: Publisher?,
    @DownloadStartListener("@type")
    val type: String?,
    @DownloadStartListener("video")
    val video: Video?
)
