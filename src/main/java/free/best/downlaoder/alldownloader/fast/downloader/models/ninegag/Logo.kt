/*
 * Gson reads a logo's "@type" and "url" keys; absent keys leave null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.models.ninegag

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Logo(
    @SerializedName("@type") val type: String?,
    @SerializedName("url") val url: String?
)
