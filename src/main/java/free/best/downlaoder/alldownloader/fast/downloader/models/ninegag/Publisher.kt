/*
 * Publisher object nested in a parsed video post.
 */
package free.best.downlaoder.alldownloader.fast.downloader.models.ninegag

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from renaming these fields, which Gson matches by reflection.
 */
@Keep
data class Publisher(
    @SerializedName("logo")
    val logo: Logo?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("@type")
    val type: String?
)
