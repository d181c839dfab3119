package free.best.downlaoder.alldownloader.fast.downloader.models.ninegag

import androidx.annotation.Keep
import r6.c_2

/**
 * userInteractionCount is a nullable Int, so callers must handle null separately from zero.
 */
@Keep
data class InteractionStatistic(
    @c_2("interactionType") val interactionType: String?,
    @c_2("@type") val type: String?,
    @c_2("userInteractionCount") val userInteractionCount: Int?
)
