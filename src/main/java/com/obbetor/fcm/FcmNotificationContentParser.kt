/*
 * Builds FcmNotificationContent from a JSON payload string and fills gaps with the fallbacks the
 * caller passes in. If the payload does not parse, every field takes its fallback or default. The
 * fields are read from the top-level object if it has subject_id or subjectId. Otherwise they come
 * from its nested "data" object, if there is one. Each field accepts several key spellings and
 * uses the first non-empty value.
 */
package com.obbetor.fcm

import org.json.JSONObject

internal object FcmNotificationContentParser {

    private const val TAG = "FcmNotificationContentParser"

    fun parse(
        payload: String,
        fallbackTitle: String,
        fallbackDescription: String,
        fallbackImage: String?,
    ): FcmNotificationContent {
        val json = runCatching { JSONObject(payload) }.getOrNull()

        val root = when {
            json == null -> null
            json.has("subject_id") || json.has("subjectId") -> json
            else -> json.optJSONObject("data") ?: json
        }

        val title = root?.readString("title")?.takeIf { it.isNotBlank() } ?: fallbackTitle
        val description = root?.readString("body", "short_desc", "shortDesc")
            ?.takeIf { it.isNotBlank() }
            ?: fallbackDescription
        val poster = root?.readString("poster_url", "posterUrl")?.takeIf { it.isNotBlank() } ?: fallbackImage
        // A value that is not a plain integer, such as "90m", becomes 0.
        val durationSeconds = root?.readString("duration")?.toLongOrNull() ?: 0L
        val releaseYear = root?.readString("release_date", "releaseDate")
            ?.takeIf { it.isNotBlank() }
            ?.take(4)
            ?: ""
        val genres = parseGenres(root?.readString("genre", "genres"))
        // When the key is absent, the layout is "2"; any other value passes through without
        // checks.
        val layout = root?.readString("notification_layout_option") ?: "2"

        return FcmNotificationContent(
            title = title,
            description = description,
            posterUrl = poster,
            durationSeconds = durationSeconds,
            releaseYear = releaseYear,
            notificationLayoutOption = layout,
            genres = genres,
        )
    }

    // Returns the first present, non-null, non-empty trimmed value among the keys.
    private fun JSONObject.readString(vararg keys: String): String? {
        for (k in keys) {
            if (!has(k) || isNull(k)) continue
            // optString turns numbers into text, so a numeric duration of 5400 is read as "5400".
            val v = optString(k).trim()
            if (v.isNotEmpty()) return v
        }
        return null
    }

    private fun parseGenres(raw: String?): List<String> {
        if (raw.isNullOrBlank()) return emptyList()
        // "Drama, ,Comedy" gives ["Drama", "Comedy"].
        return raw.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }
}
