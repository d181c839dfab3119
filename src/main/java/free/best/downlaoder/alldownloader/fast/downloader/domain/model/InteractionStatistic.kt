package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import json.JsonName
import androidx.annotation.Keep

/**
 * userInteractionCount is an Int here, while InteractionStatisticX holds it as a String.
 */
@Keep
data class InteractionStatistic(
    @JsonName("interactionType")
    val interactionType: String?,
    @JsonName("@type")
    val type: String?,
    @JsonName("userInteractionCount")
    val userInteractionCount: Int?
)
