package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import serialization.JsonKey

import androidx.annotation.Keep

@Keep
data class Publisher(
    @field:JsonKey("logo")
    val logo: Logo?,
    @field:JsonKey("name")
    val name: String?,
    @field:JsonKey("@type")
    val type: String?
) {
    override fun toString(): String {
        return "Publisher(logo=$logo, name=$name, type=$type)"
    }
}
