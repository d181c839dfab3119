/*
 * Nested object holding only the "@type" value that InteractionStatisticX.interactionType refers
 * to.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class InteractionType(
    @SerializedName("@type")
    val type: String?
)
