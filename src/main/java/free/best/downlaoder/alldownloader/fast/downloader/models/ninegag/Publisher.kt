package free.best.downlaoder.alldownloader.fast.downloader.models.ninegag

import androidx.annotation.Keep
import r6.c_2

/**
 * Nested publisher entry. Every field is nullable, so check each before use.
 */
@Keep
data class Publisher(
    @c_2("logo")
    val logo: Logo?,
    @c_2("name")
    val name: String?,
    @c_2("@type")
    val type: String?
)
