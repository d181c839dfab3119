package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import json.JsonName

import androidx.annotation.Keep

@Keep
data class Video(
    @field:JsonName("contentUrl")
    val contentUrl: String?,
    @field:JsonName("description")
    val description: String?,
    @field:JsonName("duration")
    val duration: String?,
    @field:JsonName("name")
    val name: String?,
    @field:JsonName("thumbnailUrl")
    val thumbnailUrl: String?,
    @field:JsonName("@type")
    val type: String?,
    @field:JsonName("uploadDate")
    val uploadDate: String?
)
