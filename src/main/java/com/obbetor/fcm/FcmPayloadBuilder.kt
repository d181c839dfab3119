/*
 * Converts FCM data messages into a JSON payload string and spreads that payload into intent
 * extras. fromFcmData builds the string from a data map. applyToIntent later attaches the whole
 * string plus each listed key as its own extra. Both use the same DEEP_LINK_KEYS list.
 */
package com.obbetor.fcm

import org.json.JSONObject

object FcmPayloadBuilder {

    /**
     * Both camelCase and snake_case spellings are listed, so either form in a message is copied.
     */
    private val DEEP_LINK_KEYS = listOf(
        "subject_id",
        "subjectId",
        "subjectType",
        "subject_type",
        "detail_path",
        "detailPath",
        "title",
        "body",
        "short_desc",
        "imdb_rating",
        "imdbRating",
        "duration",
        "poster_url",
        "posterUrl",
        "genre",
        "genres",
        "play_season",
        "play_epi",
        "playSeason",
        "playEpisode",
        "release_date",
        "releaseDate",
        "notification_layout_option",
        "topic",
        "send_slot",
        "hook_variant",
        "audio_lang"
    )

    fun applyToIntent(payload: String, putExtra: (String, String) -> Unit) {
        if (payload.isBlank()) {
            return
        }
        putExtra(FcmTokenManager.ARG_PAYLOAD, payload)
        // Malformed JSON is swallowed by runCatching. The whole-payload extra is already set by
        // then, so only the per-key extras are lost.
        runCatching {
            val json = JSONObject(payload)
            for (k in DEEP_LINK_KEYS) {
                if (json.has(k) && !json.isNull(k)) {
                    // Values are stringified with optString, and blank results are skipped.
                    val v = json.optString(k).takeIf { it.isNotBlank() } ?: continue
                    putExtra(k, v)
                }
            }
        }
    }

    fun fromFcmData(data: Map<String, String>): String {
        // A non-blank "payload" entry is returned as is, and all other keys are ignored. Otherwise
        // a flat object is built: a title "A" with an empty body gives {"title":"A"}, and an empty
        // map gives "{}".
        data["payload"]?.takeIf { it.isNotBlank() }?.let { return it }
        val root = JSONObject()
        for (k in DEEP_LINK_KEYS) {
            val v = data[k]?.takeIf { it.isNotBlank() } ?: continue
            root.put(k, v)
        }
        return root.toString()
    }
}
