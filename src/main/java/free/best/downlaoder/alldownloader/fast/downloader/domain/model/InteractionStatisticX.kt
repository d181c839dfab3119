/*
 * Like InteractionStatistic, except that interactionType is a nested InteractionType object rather
 * than a string, and the count is kept as a String.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class InteractionStatisticX(
    @SerializedName("interactionType")
    val interactionType: InteractionType?,
    @SerializedName("@type")
    val type: String?,
    @SerializedName("userInteractionCount")
    val userInteractionCount: String?
)
