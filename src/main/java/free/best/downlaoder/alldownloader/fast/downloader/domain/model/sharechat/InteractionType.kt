/*
 * Nested object that carries only the "@type" string of an interaction.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model.sharechat

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InteractionType(
    @SerializedName("@type")
    val type: String?
)
