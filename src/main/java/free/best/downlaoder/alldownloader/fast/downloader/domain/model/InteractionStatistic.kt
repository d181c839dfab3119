/*
 * Holds one interaction counter whose count Gson reads as a nullable Int.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class InteractionStatistic(
    @SerializedName("interactionType")
    val interactionType: String?,
    @SerializedName("@type")
    val type: String?,
    @SerializedName("userInteractionCount")
    val userInteractionCount: Int?
)
