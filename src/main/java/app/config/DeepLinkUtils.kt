/*
 * Reads deep-link extras from an Intent into an FcmDeepLinkData and offers small string helpers
 * for country codes, comma lists and JSON lookups. parseDeepLinkData uses splitCommaList for
 * genres. The other helpers stand alone and keep no state, while the object also exposes mutable
 * shared fields.
 */
package app.config

import android.content.Intent
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData
import java.util.Locale
import org.json.JSONObject

object DeepLinkUtils {
    @JvmField
    var cachedJson: JSONObject? = null
    @JvmField
    var configChecked: Boolean = false
    @JvmField
    var configLoaded: Boolean = false
    @JvmField
    var normalizer: (Any?) -> Any? = { it }

    /**
     * Trims and uppercases with Locale.US so the result doesn't shift with the device locale. Only
     * two-character results survive: " us " gives "US", while "usa" and null give null.
     */
    fun normalizeCountryCode(input: String?): String? {
        val code = input?.trim()?.uppercase(Locale.US) ?: ""
        return if (code.length == 2) code else null
    }

    fun parseDeepLinkData(bundle: Intent): FcmDeepLinkData {
        val deepLinkId = bundle.getStringExtra("subject_id") ?: ""

        // Each numeric extra tries one spelling, then the other, then a default. A non-numeric
        // value counts as absent, so subjectType="abc" with subject_type="2" yields 2.
        val subjectTypeKey = bundle.getStringExtra("subjectType")?.toIntOrNull()
            ?: bundle.getStringExtra("subject_type")?.toIntOrNull()
            ?: 1

        val detailPath = bundle.getStringExtra("detail_path") ?: ""
        val title = bundle.getStringExtra("title") ?: ""
        val body = bundle.getStringExtra("body") ?: ""
        val imdbRating = bundle.getStringExtra("imdb_rating") ?: ""
        val durationKey = bundle.getStringExtra("duration")?.toLongOrNull() ?: 0L
        val cover = bundle.getStringExtra("poster_url") ?: ""
        // If genre is present at all, genres is never read; "a, ,b" becomes [a, b].
        val genres = splitCommaList(bundle.getStringExtra("genre") ?: bundle.getStringExtra("genres"))

        val seasonKey = bundle.getStringExtra("play_season")?.toIntOrNull()
            ?: bundle.getStringExtra("playSeason")?.toIntOrNull()
            ?: 1

        val episodeKey = bundle.getStringExtra("play_epi")?.toIntOrNull()
            ?: bundle.getStringExtra("playEpisode")?.toIntOrNull()
            ?: 1

        val type = bundle.getStringExtra("topic") ?: ""
        val bundleId = bundle.getStringExtra("send_slot") ?: bundle.getStringExtra("sendSlot") ?: ""
        val activity = bundle.getStringExtra("hook_variant") ?: bundle.getStringExtra("hookVariant") ?: ""
        val firebaseId = bundle.getStringExtra("audio_lang") ?: bundle.getStringExtra("audioLang") ?: ""
        val appId = bundle.getStringExtra("notification_layout_option") ?: bundle.getStringExtra("layout") ?: ""

        return FcmDeepLinkData(
            deepLinkId,
            subjectTypeKey,
            detailPath,
            title,
            body,
            imdbRating,
            durationKey,
            cover,
            genres,
            if (subjectTypeKey == 1) 0 else seasonKey,
            if (subjectTypeKey == 1) 0 else episodeKey,
            type,
            bundleId,
            activity,
            firebaseId,
            appId
        )
    }

    fun splitCommaList(value: String?): List<String> {
        return value?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
    }

    /**
     * JSON null and blank values are skipped, so keys ("a", "b") with a="  " and b="x" return "x".
     * The result is null when no key qualifies.
     */
    fun optFirstString(json: JSONObject, vararg keys: String): String? {
        for (key in keys) {
            if (json.has(key) && !json.isNull(key)) {
                val value = json.optString(key).trim().takeIf { it.isNotEmpty() }
                if (value != null) return value
            }
        }
        return null
    }
}
