/*
 * Gson model of an interaction count entry. All fields are nullable, so an absent
 * userInteractionCount reads as null, not zero.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model.ninegag

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InteractionStatistic(
    @SerializedName("interactionType")
    val interactionType: String?,
    @SerializedName("@type")
    val type: String?,
    @SerializedName("userInteractionCount")
    val userInteractionCount: Int?,
)
