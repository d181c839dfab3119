/*
 * Same shape as Image: "@type" and "url", each null when its key is absent.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class Logo(
    @SerializedName("@type")
    val type: String?,
    @SerializedName("url")
    val url: String?
)
