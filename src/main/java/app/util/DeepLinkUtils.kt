/*
 * Turns push-notification intent extras into an FcmDeepLinkData and keeps process-wide deep-link
 * flags and configuration in plain mutable fields. parseDeepLinkData reads most fields by a
 * snake_case key and tries an alternative key for several of them. Absent values fall back to
 * empty strings, 0 or 1, so every field gets a non-null value. splitCommaList and optFirstString
 * are the shared helpers for comma lists and for JSON lookups over several keys.
 */
package app.util

import android.app.Activity
import android.content.Intent
import com.obbetor.fcm.NotifAnalytics
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData
import org.json.JSONObject
import java.util.Locale

object DeepLinkUtils {
    var initialized = false
    var configJson: JSONObject? = null
    var configLoaded = false
    /**
     * The default callback returns its argument unchanged.
     */
    var callback: (Any?) -> Any? = { it }

    /** True while the language screen was opened from settings (its compact mode). */
    var languageFromSettings = false

    /** Whether [activity] was opened from a push notification (its intent carries the notification's send context). */
    fun isOpenedFromNotification(activity: Activity): Boolean =
        activity.intent?.let { NotifAnalytics.sendContextFromIntent(it) } != null

    /**
     * Trims the input and uppercases it with Locale.US, then keeps only two-character results. "
     * us " gives "US", while "USA", "" and null give null.
     */
    fun normalizeCountryCode(input: String?): String? {
        val normalized = input?.trim()?.uppercase(Locale.US).orEmpty()
        return normalized.takeIf { it.length == 2 }
    }


    fun parseDeepLinkData(intent: Intent): FcmDeepLinkData {
        // The camelCase key is tried first here, and a missing or non-numeric value falls back to
        // 1. Type 1 forces season and episode to 0, while other types default each of them to 1
        // when absent.
        val subjectType = intent.getStringExtra("subjectType")?.toIntOrNull()
            ?: intent.getStringExtra("subject_type")?.toIntOrNull() ?: 1
        // Season and episode only apply when the subject is not of type 1
        return FcmDeepLinkData(
            subjectId = intent.getStringExtra("subject_id") ?: "",
            subjectTypeInt = subjectType,
            detailPath = intent.getStringExtra("detail_path") ?: "",

            title = intent.getStringExtra("title") ?: "",
            body = intent.getStringExtra("body") ?: "",
            imdbRating = intent.getStringExtra("imdb_rating") ?: "",
            duration = intent.getStringExtra("duration")?.toLongOrNull() ?: 0L,
            posterUrl = intent.getStringExtra("poster_url") ?: "",
            genres = splitCommaList(
                intent.getStringExtra("genre") ?: intent.getStringExtra("genres")
            ),
            playSeason = if (subjectType == 1) 0 else intent.getStringExtra("play_season")?.toIntOrNull()
                ?: intent.getStringExtra("playSeason")?.toIntOrNull() ?: 1,
            playEpisode = if (subjectType == 1) 0 else intent.getStringExtra("play_epi")?.toIntOrNull()
                ?: intent.getStringExtra("playEpisode")?.toIntOrNull() ?: 1,
            topic = intent.getStringExtra("topic") ?: "",
            sendSlot = intent.getStringExtra("send_slot")
                ?: intent.getStringExtra("sendSlot") ?: "",
            hookVariant = intent.getStringExtra("hook_variant")
                ?: intent.getStringExtra("hookVariant") ?: "",
            audioLang = intent.getStringExtra("audio_lang")
                ?: intent.getStringExtra("audioLang") ?: "",
            layout = intent.getStringExtra("notification_layout_option")
                ?: intent.getStringExtra("layout") ?: ""
        )
    }

    /**
     * Splits on commas, trims each part and drops blanks. "Action, Drama,, " gives [Action,
     * Drama], and null gives an empty list.
     */
    fun splitCommaList(value: String?): List<String> {
        if (value == null) return emptyList()
        return value.split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
    }

    /**
     * Returns the first key that is present, not JSON null and non-blank after trimming. For
     * example, {"a":" ","b":"x"} with keys a, b gives "x", and the result is null if no key
     * qualifies.
     */
    fun optFirstString(json: JSONObject, vararg keys: String): String? {
        keys.forEach { key ->
            if (json.has(key) && !json.isNull(key)) {
                val value = json.optString(key).trim()
                if (value.isNotEmpty()) return value
            }
        }
        return null
    }
}
