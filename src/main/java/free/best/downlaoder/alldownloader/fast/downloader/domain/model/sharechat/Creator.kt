/*
 * Gson model of a creator object whose interaction statistics come as a nested list of
 * InteractionStatisticX entries.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model.sharechat

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON gives null instead of an error.
 */
@Keep
data class Creator(
    @SerializedName("alternateName")
    val alternateName: String?,
    @SerializedName("interactionStatistic")
    val interactionStatistic: List<InteractionStatisticX>?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("@type")
    val type: String?,
    @SerializedName("url")
    val url: String?
)
