package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import json.JsonName
import androidx.annotation.Keep

@Keep
data class InteractionStatisticX(
    @JsonName("interactionType")
    val interactionType: InteractionType?,
    @JsonName("@type")
    val type: String?,
    @JsonName("userInteractionCount")
    val userInteractionCount: String?
)
