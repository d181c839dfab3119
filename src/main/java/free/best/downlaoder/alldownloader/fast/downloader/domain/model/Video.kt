/*
 * Gson fills these nullable strings from matching JSON keys; a missing key leaves its field null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class Video(
    @field:SerializedName("contentUrl")
    val contentUrl: String?,
    @field:SerializedName("description")
    val description: String?,
    @field:SerializedName("duration")
    val duration: String?,
    @field:SerializedName("name")
    val name: String?,
    @field:SerializedName("thumbnailUrl")
    val thumbnailUrl: String?,
    @field:SerializedName("@type")
    val type: String?,
    @field:SerializedName("uploadDate")
    val uploadDate: String?
)
