/*
 * Gson fills this record from a JSON video post, nesting publisher and video objects alongside an
 * author and a list of interaction statistics.
 */
package free.best.downlaoder.alldownloader.fast.downloader.models.ninegag

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NineGagVideo(
    @SerializedName("author")
    val author: Author?,
    @SerializedName("@context")
    val context: String?,
    @SerializedName("datePublished")
    val datePublished: String?,
    @SerializedName("headline")
    val headline: String?,
    @SerializedName("@id")
    val id: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("interactionStatistic")
    val interactionStatistic: List<InteractionStatistic>?,
    @SerializedName("keywords")
    val keywords: String?,
    @SerializedName("mainEntityOfPage")
    val mainEntityOfPage: String?,
    @SerializedName("publisher")
    val publisher: Publisher?,
    @SerializedName("@type")
    val type: String?,
    @SerializedName("video")
    val video: Video?
)
