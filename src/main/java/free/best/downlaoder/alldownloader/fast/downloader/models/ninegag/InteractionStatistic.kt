/*
 * Gson maps a JSON interaction statistic onto nullable fields; "@type" becomes type, and an absent
 * userInteractionCount arrives as null rather than zero.
 */
package free.best.downlaoder.alldownloader.fast.downloader.models.ninegag

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InteractionStatistic(
    @SerializedName("interactionType") val interactionType: String?,
    @SerializedName("@type") val type: String?,
    @SerializedName("userInteractionCount") val userInteractionCount: Int?
)
