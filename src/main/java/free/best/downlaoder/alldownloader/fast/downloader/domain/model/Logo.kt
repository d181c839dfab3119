package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import json.JsonName
import androidx.annotation.Keep

@Keep
data class Logo(
    @JsonName("@type")
    val type: String?,
    @JsonName("url")
    val url: String?
)
