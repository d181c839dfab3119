package converters

import com.google.gson.Gson
import download.db.StringMapTypeToken

/**
 * Room type converters of the download_tasks table: the headers map is stored as JSON text.
 */
class DownloadConverters(val kind: Int) {
    @JvmField
    val gson = Gson()

    /** A NULL column or blank text gives an empty map. */
    fun toMap(json: String?): Map<String, String> {
        if (json.isNullOrBlank()) return emptyMap()
        return gson.fromJson<Map<String, String>>(json, StringMapTypeToken().type) ?: emptyMap()
    }
}
