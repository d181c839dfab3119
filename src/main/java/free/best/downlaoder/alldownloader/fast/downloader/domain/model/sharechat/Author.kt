/*
 * Gson model of an author entry, holding a name and its "@type" value, either possibly null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model.sharechat

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Author(
    @SerializedName("name")
    val name: String?,
    @SerializedName("@type")
    val type: String?
)
