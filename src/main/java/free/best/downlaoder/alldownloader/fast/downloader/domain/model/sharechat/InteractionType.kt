package free.best.downlaoder.alldownloader.fast.downloader.domain.model.sharechat

import androidx.annotation.Keep
import y6.c_2

@Keep
data class InteractionType(
    @c_2("@type")
    val type: String?
)
