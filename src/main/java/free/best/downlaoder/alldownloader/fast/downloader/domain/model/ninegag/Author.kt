/*
 * Gson model of an author object. @SerializedName maps the JSON key "@type" to type, and every
 * field is nullable, so absent keys deserialize to null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model.ninegag

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import free.best.downlaoder.alldownloader.fast.downloader.models.ninegag.Image

@Keep
data class Author(
    @SerializedName("image")
    val image: Image?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("@type")
    val type: String?,
    @SerializedName("url")
    val url: String?,
)
