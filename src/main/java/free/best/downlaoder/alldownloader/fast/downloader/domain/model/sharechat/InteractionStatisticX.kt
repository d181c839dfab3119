package free.best.downlaoder.alldownloader.fast.downloader.domain.model.sharechat

import androidx.annotation.Keep
import y6.c_2

/**
 * userInteractionCount is held as a String, so parse it before any arithmetic.
 */
@Keep
data class InteractionStatisticX(
    @c_2("interactionType")
    val interactionType: InteractionType?,
    @c_2("@type")
    val type: String?,
    @c_2("userInteractionCount")
    val userInteractionCount: String?
)
