package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import json.JsonName
import androidx.annotation.Keep

/**
 * Nested value held by InteractionStatisticX.interactionType, which may itself be null.
 */
@Keep
data class InteractionType(
    @JsonName("@type")
    val type: String?
)
