package free.best.downlaoder.alldownloader.fast.downloader.domain.model.sharechat

import androidx.annotation.Keep
import y6.c_2

/**
 * Every field is nullable; interactionStatistic can be null, not just an empty list.
 */
@Keep
data class Creator(
    @c_2("alternateName")
    val alternateName: String?,
    @c_2("interactionStatistic")
    val interactionStatistic: List<InteractionStatisticX>?,
    @c_2("name")
    val name: String?,
    @c_2("@type")
    val type: String?,
    @c_2("url")
    val url: String?
)
