package mediajson

import org.json.JSONArray
import org.json.JSONObject

/**
 * URL of the first entry under the first of [keys] that holds one. An entry list may stand
 * directly under the key ([{"url": ...}]) or under its "candidates" ({"candidates": [...]}).
 */
fun JSONObject.pickVersionUrl(vararg keys: String): String? {
    for (key in keys) {
        val list: JSONArray? = optJSONArray(key) ?: optJSONObject(key)?.optJSONArray("candidates")
        val url = list?.optJSONObject(0)?.optString("url")
        if (!url.isNullOrBlank()) return url
    }
    return null
}
