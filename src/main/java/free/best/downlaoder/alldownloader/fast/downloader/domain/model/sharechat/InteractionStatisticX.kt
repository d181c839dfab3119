/*
 * Holds one interaction statistic: a nested type object plus a count, which is read as a string
 * rather than a number.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model.sharechat

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InteractionStatisticX(
    @SerializedName("interactionType")
    val interactionType: InteractionType?,
    @SerializedName("@type")
    val type: String?,
    @SerializedName("userInteractionCount")
    val userInteractionCount: String?
)
