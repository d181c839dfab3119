/*
 * Holds a video record that Gson fills from JSON. Each property maps one JSON key to a backing
 * field, and every property is nullable because a missing key leaves its field null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model.sharechat

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ShareChatVideo(
    @field:SerializedName("author")
    val author: Author?,
    @field:SerializedName("commentCount")
    val commentCount: String?,
    @field:SerializedName("contentUrl")
    val contentUrl: String?,
    @field:SerializedName("@context")
    val context: String?,
    @field:SerializedName("creator")
    val creator: Creator?,
    @field:SerializedName("datePublished")
    val datePublished: String?,
    @field:SerializedName("description")
    val description: String?,
    @field:SerializedName("duration")
    val duration: String?,
    @field:SerializedName("embedUrl")
    val embedUrl: String?,
    @field:SerializedName("height")
    val height: Int?,
    @field:SerializedName("interactionCount")
    val interactionCount: String?,
    @field:SerializedName( "interactionStatistic")
    val interactionStatistic: List<InteractionStatisticX>?,
    @field:SerializedName("name")
    val name: String?,
    @field:SerializedName("thumbnail")
    val thumbnail: String?,
    @field:SerializedName("thumbnailUrl")
    val thumbnailUrl: List<String>?,
    @field:SerializedName("@type")
    val type: String?,
    @field:SerializedName("uploadDate")
    val uploadDate: String?,
    @field:SerializedName("url")
    val url: String?,
    @field:SerializedName("width")
    val width: Int?
)
