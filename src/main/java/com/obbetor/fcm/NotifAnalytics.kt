/*
 * Builds a notification context from an FCM data map, a notification JSON string or intent extras,
 * and posts Firebase Analytics funnel events from it. Each parser returns null when no non-blank
 * subject id is found, so callers can skip logging. The context can travel on an Intent via
 * putSendContext and be read back with sendContextFromIntent. Every log method builds a Bundle,
 * usually from funnelBundle plus event-specific keys, and hands it to postNotificationAnalytics.
 * That method posts on a shared background scope without waiting, so the order in which events
 * reach Firebase is not guaranteed.
 */
package com.obbetor.fcm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.annotation.Keep
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

object NotifAnalytics {

    private const val TAG = "NotifAnalytics"

    // Event names
    const val EVENT_RECEIVED = "notif_received"
    const val EVENT_PERM_STATE = "notif_perm_state"
    const val EVENT_SHOWN = "notif_shown"
    const val EVENT_DISMISSED = "notif_dismissed"
    const val EVENT_OPEN = "notif_open"
    const val EVENT_DETAIL_OPEN = "notif_detail_open"
    const val EVENT_PLAY = "notif_play"

    // Parameter keys
    const val PARAM_SUBJECT_ID = "subject_id"
    const val PARAM_TOPIC = "topic"
    const val PARAM_SEND_SLOT = "send_slot"
    const val PARAM_HOOK_VARIANT = "hook_variant"
    const val PARAM_LAYOUT = "layout"
    const val PARAM_TITLE = "title"
    const val PARAM_SUBJECT_TYPE = "subject_type"
    const val PARAM_AUDIO_LANG = "audio_lang"
    const val PARAM_ENABLED = "enabled"

    // Intent extra keys for funnel context
    private const val EXTRA_SUBJECT_ID = "notif_analytics_subject_id"
    private const val EXTRA_TOPIC = "notif_analytics_topic"
    private const val EXTRA_SEND_SLOT = "notif_analytics_send_slot"
    private const val EXTRA_HOOK_VARIANT = "notif_analytics_hook_variant"
    private const val EXTRA_LAYOUT = "notif_analytics_layout"
    private const val EXTRA_TITLE = "notif_analytics_title"
    private const val EXTRA_SUBJECT_TYPE = "notif_analytics_subject_type"
    private const val EXTRA_AUDIO_LANG = "notif_analytics_audio_lang"

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later events still post;
     * the scope is never cancelled.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Keep stops shrinking tools from removing or renaming this class. Every field except
     * subjectId defaults to an empty string, so consumers never see null.
     */
    @Keep
    data class NotificationDataContext(
        val subjectId: String,
        val topic: String = "",
        val sendSlot: String = "",
        val hookVariant: String = "",
        val layout: String = "",
        val title: String = "",
        val subjectType: String = "",
        val audioLang: String = ""
    )

    /**
     * Only subject_id is trimmed; the other values are copied as given, with a missing key
     * becoming "". The layout comes from the notification_layout_option key, and the camelCase
     * subjectType key wins over subject_type.
     */
    fun fromFcmData(data: Map<String, String>): NotificationDataContext? {
        val subjectId = data["subject_id"]?.trim().orEmpty()
        if (subjectId.isEmpty()) return null
        return NotificationDataContext(
            subjectId = subjectId,
            topic = data["topic"].orEmpty(),
            sendSlot = data["send_slot"].orEmpty(),
            hookVariant = data["hook_variant"].orEmpty(),
            layout = data["notification_layout_option"].orEmpty(),
            title = data["title"].orEmpty(),
            audioLang = data["audio_lang"].orEmpty(),
            subjectType = subjectTypeLabel(data["subjectType"] ?: data["subject_type"])
        )
    }

    /**
     * Parse analytics context from notification JSON, falling back to its "data" object
     * when the top level has no subject id.
     * Prefers subject_id, fallback subjectId.
     */
    fun fromPayloadJson(payload: String): NotificationDataContext? {
        if (payload.isBlank()) return null
        return try {
            var jo = JSONObject(payload)
            // The nested "data" object replaces the top level only when the top level lacks both
            // id keys and "data" is an object; otherwise the top level is read.
            if (!jo.has("subject_id") && !jo.has("subjectId")) {
                jo.optJSONObject("data")?.let { jo = it }
            }
            // optString yields "" for a missing key, so a blank subject_id falls through to
            // subjectId; if both are blank, the result is null.
            val subjectId = jo.optString("subject_id").ifBlank { jo.optString("subjectId") }.trim()
            if (subjectId.isEmpty()) return null
            NotificationDataContext(
                subjectId = subjectId,
                topic = jo.optString("topic"),
                sendSlot = jo.optString("send_slot"),
                hookVariant = jo.optString("hook_variant"),
                layout = jo.optString("notification_layout_option"),
                title = jo.optString("title"),
                audioLang = jo.optString("audio_lang"),
                subjectType = subjectTypeLabel(
                    jo.optString("subjectType").ifBlank { jo.optString("subject_type") }
                )
            )
        } catch (e: Exception) {
            // Malformed JSON lands here and yields null instead of throwing to the caller.
            Log.w("NotifAnalytics", "fromPayloadJson failed: ${e.message}")
            null
        }
    }

    /**
     * Store funnel context as intent extras, read back via [sendContextFromIntent].
     */
    fun putSendContext(intent: Intent, ctx: NotificationDataContext) {
        intent.putExtra(EXTRA_SUBJECT_ID, ctx.subjectId)
        intent.putExtra(EXTRA_TOPIC, ctx.topic)
        intent.putExtra(EXTRA_SEND_SLOT, ctx.sendSlot)
        intent.putExtra(EXTRA_HOOK_VARIANT, ctx.hookVariant)
        intent.putExtra(EXTRA_LAYOUT, ctx.layout)
        intent.putExtra(EXTRA_TITLE, ctx.title)
        intent.putExtra(EXTRA_SUBJECT_TYPE, ctx.subjectType)
        intent.putExtra(EXTRA_AUDIO_LANG, ctx.audioLang)
    }

    fun sendContextFromIntent(intent: Intent): NotificationDataContext? {
        // A missing or blank subject id makes the whole context null, even if other extras are
        // present. Other values are returned as stored, without the normalisation done by
        // subjectTypeLabel.
        val subjectId = intent.getStringExtra(EXTRA_SUBJECT_ID)?.trim().orEmpty()
        if (subjectId.isEmpty()) return null
        return NotificationDataContext(
            subjectId = subjectId,
            topic = intent.getStringExtra(EXTRA_TOPIC).orEmpty(),
            sendSlot = intent.getStringExtra(EXTRA_SEND_SLOT).orEmpty(),
            hookVariant = intent.getStringExtra(EXTRA_HOOK_VARIANT).orEmpty(),
            layout = intent.getStringExtra(EXTRA_LAYOUT).orEmpty(),
            title = intent.getStringExtra(EXTRA_TITLE).orEmpty(),
            subjectType = intent.getStringExtra(EXTRA_SUBJECT_TYPE).orEmpty(),
            audioLang = intent.getStringExtra(EXTRA_AUDIO_LANG).orEmpty()
        )
    }

    /**
     * The trimmed value is matched, so " 2 " becomes "tv_series". An unmatched value is returned
     * untrimmed as given, so "anime" stays "anime"; null gives "".
     */
    private fun subjectTypeLabel(raw: String?): String {
        val v = raw?.trim() ?: return ""
        return when (v) {
            "movie", "movies", "1" -> "movies"
            "tv", "series", "tv_series", "2" -> "tv_series"
            else -> raw ?: ""
        }
    }

    fun logReceived(context: Context, ctx: NotificationDataContext) {
        postNotificationAnalytics(context, EVENT_RECEIVED, funnelBundle(ctx))
    }

    fun logPermState(context: Context, enabled: Boolean, topic: String) {
        val bundle = Bundle().apply {
            // The flag is sent as the string "true" or "false", not as a numeric parameter.
            putString(PARAM_ENABLED, enabled.toString())
            putString(PARAM_TOPIC, topic)
        }
        postNotificationAnalytics(context, EVENT_PERM_STATE, bundle)
    }

    fun logShown(context: Context, ctx: NotificationDataContext) {
        val bundle = funnelBundle(ctx).apply {
            // Layout is added only for the shown event; funnelBundle leaves it out.
            putString(PARAM_LAYOUT, ctx.layout)
        }
        postNotificationAnalytics(context, EVENT_SHOWN, bundle)
    }

    fun logDismissed(context: Context, ctx: NotificationDataContext) {
        postNotificationAnalytics(context, EVENT_DISMISSED, funnelBundle(ctx))
    }

    fun logOpen(context: Context, ctx: NotificationDataContext) {
        postNotificationAnalytics(context, EVENT_OPEN, funnelBundle(ctx))
    }

    fun logDetailOpen(context: Context, ctx: NotificationDataContext) {
        val bundle = funnelBundle(ctx).apply {
            // Title is added only for detail-open and play events.
            putString(PARAM_TITLE, ctx.title)
        }
        postNotificationAnalytics(context, EVENT_DETAIL_OPEN, bundle)
    }

    fun logPlay(context: Context, ctx: NotificationDataContext) {
        val bundle = funnelBundle(ctx).apply {
            putString(PARAM_TITLE, ctx.title)
        }
        postNotificationAnalytics(context, EVENT_PLAY, bundle)
    }

    /**
     * Shared parameters for every funnel event; layout and title are left to the callers that need
     * them.
     */
    private fun funnelBundle(ctx: NotificationDataContext): Bundle {
        return Bundle().apply {
            putString(PARAM_SUBJECT_ID, ctx.subjectId)
            putString(PARAM_TOPIC, ctx.topic)
            putString(PARAM_SEND_SLOT, ctx.sendSlot)
            putString(PARAM_HOOK_VARIANT, ctx.hookVariant)
            putString(PARAM_SUBJECT_TYPE, ctx.subjectType)
            putString(PARAM_AUDIO_LANG, ctx.audioLang)
        }
    }

    /**
     * Returns at once; the Bundle is read later on a background thread, so callers should not
     * change it after this call.
     */
    private fun postNotificationAnalytics(context: Context, event: String, bundle: Bundle) {
        scope.launch {
            try {
                // The application context is used for the lookup, not the caller's context.
                val firebase = FirebaseAnalytics.getInstance(context.applicationContext)
                firebase.logEvent(event, bundle)

                // Log what actually got sent
                val paramsString = bundle.keySet().joinToString(", ") { key ->
                    "$key=${bundle.get(key)}"
                }
                Log.d(TAG, "$event $paramsString")
            } catch (e: Exception) {
                Log.w(TAG, "Failed to log $event: ${e.message}")
            }
        }
    }
}
