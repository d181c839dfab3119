/*
 * Sends Firebase Analytics events for an FCM notification pipeline and limits how often
 * notifications may be shown. correlationId takes the message's trace_id, or the current time if
 * it has none. logStep and logNotificationIntervalAnalytics send events on a background coroutine
 * scope and ignore any failure. tryConsumeNotificationSlot uses a wall-clock time kept in shared
 * preferences to allow one notification per five minutes. The milliseconds it returns can be
 * passed to logNotificationIntervalAnalytics.
 */
package com.obbetor.fcm

import android.content.Context
import android.os.Bundle
import androidx.core.content.edit
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.RemoteMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object FcmAnalyticsTracer {
    private const val EVENT_INTERVAL = "fcm_notification_interval"

    private const val PREFS_NAME = "fcm_lib_analytics"
    private const val KEY_LAST_NOTIFICATION_MS = "last_notification_wallclock_ms"

    /**
     * The SupervisorJob stops one failed launch from cancelling the others, and
     * Dispatchers.Default keeps event logging off the caller's thread.
     */
    private val tracerScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default,
    )

    fun correlationId(remoteMessage: RemoteMessage): String {
        // A trace_id that is missing or only whitespace falls back to the current time, formatted
        // with DATE_PATTERN.
        return remoteMessage.data[DATA_KEY_TRACE_ID]?.trim()?.takeIf { it.isNotEmpty() }
            ?: formatNowAsTracePrefix()
    }

    /**
     * Zero units are left out, so 3_600_000 ms gives "1H" and 90_061_000 ms gives "1D1H1M1S". A
     * positive value under 1000 ms gives "0S" through the isEmpty check.
     */
    private fun formatSinceLastCompact(sinceLastMs: Long): String {
        if (sinceLastMs <= 0L) return "0S"
        var s = sinceLastMs / 1000L
        val days = s / 86_400L
        s %= 86_400L
        val hours = s / 3_600L
        s %= 3_600L
        val minutes = s / 60L
        val secondsOnly = s % 60L

        return buildString {
            if (days > 0) append("${days}D")
            if (hours > 0) append("${hours}H")
            if (minutes > 0) append("${minutes}M")
            if (secondsOnly > 0 || isEmpty()) append("${secondsOnly}S")
        }
    }

    fun logNotificationIntervalAnalytics(
        context: Context,
        correlationId: String,
        sinceLastMs: Long,
    ) {
        if (correlationId.isBlank()) return
        val trace = correlationId.trim()
        val diffStr = formatSinceLastCompact(sinceLastMs)

        tracerScope.launch {
            try {
                val b = Bundle().apply {
                    putString(DATA_KEY_TRACE_ID, trace)
                    putString("fcm_interval_difference", diffStr)
                }

                // FirebaseApp.getInstance() throws if the default app is not initialised, and the
                // catch below drops that error along with any other.
                FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext).logEvent(EVENT_INTERVAL, b)
            } catch (e: Exception) {
                // Analytics failures are ignored.
            }
        }
    }

    /**
     * A stored value of -1 means no earlier notification, so the first call returns 0. If the
     * previous notification was at 1_000_000, a call at 1_200_000 gets null, and a call at
     * 1_400_000 returns 400_000 and stores the new time.
     */
    fun tryConsumeNotificationSlot(context: Context): Long? {
        // The lock makes the read, check and write one step within the process, so two messages
        // arriving together cannot both get a slot.
        synchronized(notificationGate) {
            val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val now = System.currentTimeMillis()
            val prev = prefs.getLong(KEY_LAST_NOTIFICATION_MS, -1L)

            // Too soon after the previous notification: no slot available.
            if (prev >= 0L && now - prev < MIN_NOTIFICATION_INTERVAL_MS) {
                return null
            }

            val since = if (prev >= 0L) (now - prev).coerceAtLeast(0L) else 0L
            prefs.edit { putLong(KEY_LAST_NOTIFICATION_MS, now) }
            return since
        }
    }

    const val DATA_KEY_TRACE_ID = "trace_id"
    const val PARAM_LABEL = "label"
    const val PARAM_SINCE_LAST_MS = "since_last_ms"
    /**
     * 300_000 ms, which is five minutes.
     */
    const val MIN_NOTIFICATION_INTERVAL_MS = 5L * 60_000L

    private const val EVENT_PIPELINE_STEP = "fcm_pipeline_step"
    private const val DATE_PATTERN = "dd-MM-yy hh:mm:ss a"

    private val notificationGate = Any()

    private fun formatNowAsTracePrefix(): String {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        val fmt = SimpleDateFormat(DATE_PATTERN, Locale.US)
        return fmt.format(Date(System.currentTimeMillis()))
    }

    fun logStep(correlationId: String, stepNumber: Int) {
        if (correlationId.isBlank()) return
        val trace = correlationId.trim()

        // Each call starts its own coroutine, so step events are not guaranteed to arrive in
        // stepNumber order.
        tracerScope.launch {
            try {
                val b = Bundle().apply {
                    putString(DATA_KEY_TRACE_ID, trace)
                    putInt("step_number", stepNumber)
                }

                FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext).logEvent(EVENT_PIPELINE_STEP, b)
            } catch (e: Exception) {
                // Analytics failures are ignored.
            }
        }
    }
}
