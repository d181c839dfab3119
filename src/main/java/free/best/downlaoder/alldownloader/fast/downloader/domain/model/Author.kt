/*
 * Gson-mapped author entry where the JSON "@type" key fills type, and every field is nullable so
 * missing keys stay null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class Author(
    @SerializedName("image")
    val image: Image?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("@type")
    val type: String?,
    @SerializedName("url")
    val url: String?
)
