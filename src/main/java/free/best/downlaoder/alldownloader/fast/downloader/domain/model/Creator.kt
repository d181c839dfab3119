package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import N9.b_2
import androidx.annotation.Keep

@Keep
data class Creator(
    @b_2("alternateName")
    val alternateName: String?,
    @b_2("interactionStatistic")
    val interactionStatistic: List<InteractionStatisticX>?,
    @b_2("name")
    val name: String?,
    @b_2("@type")
    val type: String?,
    @b_2("url")
    val url: String?
)
