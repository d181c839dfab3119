/*
 * Holds a publisher's logo, name and type, and any of them may be null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class Publisher(
    @field:SerializedName("logo")
    val logo: Logo?,
    @field:SerializedName("name")
    val name: String?,
    @field:SerializedName("@type")
    val type: String?
) {
    override fun toString(): String {
        return "Publisher(logo=$logo, name=$name, type=$type)"
    }
}
