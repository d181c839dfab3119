/*
 * Gson-mapped creator entry whose JSON "@type" key lands in type; every field is nullable,
 * including the list of InteractionStatisticX entries.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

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
