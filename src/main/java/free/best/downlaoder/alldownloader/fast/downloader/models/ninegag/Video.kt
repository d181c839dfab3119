/*
 * Holds the nested video object of a post, read by Gson, with every value kept as a raw string.
 */
package free.best.downlaoder.alldownloader.fast.downloader.models.ninegag

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Duration and dates stay unparsed strings, so callers must convert them themselves.
 */
@Keep
data class Video(
    @SerializedName("contentUrl")
    val contentUrl: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("duration")
    val duration: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: String?,
    @SerializedName("@type")
    val type: String?,
    @SerializedName("uploadDate")
    val uploadDate: String?
)
