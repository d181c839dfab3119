/*
 * Receives Firebase Cloud Messaging data messages and turns each non-empty one into a one-time
 * WorkManager job that carries the message fields to FcmNotificationWorker. onMessageReceived
 * records tracer steps, notification-slot analytics and a received event, then passes the message
 * to processMessage. processMessage reads the data map, derives a priority level and an id, and
 * enqueues uniquely named work. workInitialDelayMs sets the start delay, which is longer shortly
 * after boot. A correlation id from FcmAnalyticsTracer is attached to every logged step and is
 * passed to the worker in its input data, while new tokens go to FcmTokenManager.
 */
package com.obbetor.fcm

import android.os.Bundle
import android.os.SystemClock
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.TimeUnit

/**
 * Firebase messaging service that enqueues a notification worker for each data message.
 */
class FunFirebaseMessagingService : FirebaseMessagingService() {

    private val TAG = "FunFirebaseMessagingService"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The correlation id is taken before the empty check, so skipped messages still log steps
        // 1 and 2 under it.
        val correlationId = FcmAnalyticsTracer.correlationId(remoteMessage)
        // Skip processing when the data map is empty.
        if (remoteMessage.data.isEmpty()) {
            FcmAnalyticsTracer.logStep(correlationId, 1)
            FcmAnalyticsTracer.logStep(correlationId, 2)
            return
        }

        // A non-null result is only reported as interval analytics, and processMessage still runs
        // whether or not it is null.
        val blockedCount = FcmAnalyticsTracer.tryConsumeNotificationSlot(applicationContext)
        FcmAnalyticsTracer.logStep(correlationId, 1)
        if (blockedCount != null) {
            FcmAnalyticsTracer.logNotificationIntervalAnalytics(applicationContext, correlationId, blockedCount.toLong())
        }
        
        // ---- Log received ----
        val incoming = NotifAnalytics.fromFcmData(remoteMessage.data)
        if (incoming != null) NotifAnalytics.logReceived(applicationContext, incoming)
        
        processMessage(remoteMessage, correlationId)
    }

    override fun onNewToken(token: String) {
        FcmTokenManager.notifyTokenReceived(token)
    }

    /**
     * Extracts notification fields from the data map and enqueues a WorkManager job.
     */
    private fun processMessage(remoteMessage: RemoteMessage, correlationId: String) {
        val data = remoteMessage.data

        FcmAnalyticsTracer.logStep(correlationId, 3)
        // A missing subject_id, title or body is logged as step 4, 5 or 6 but does not stop the
        // job, and the null is put into the input data as it is.
        val subjectId = data["subject_id"] ?: run {
            FcmAnalyticsTracer.logStep(correlationId, 4)
            null
        }
        val title = data["title"] ?: run {
            FcmAnalyticsTracer.logStep(correlationId, 5)
            null
        }
        val body = data["body"] ?: run {
            FcmAnalyticsTracer.logStep(correlationId, 6)
            null
        }
        val posterUrl = data["poster_url"]
        val longDesc = data["long_desc"]
        val crossPromotion = data["crossPromotion"]?.toBoolean() ?: false
        // toBoolean is true only for "true" in any letter case, so an absent genericStyle gives
        // true while any other value, such as "yes", gives false.
        val genericStyle = data["genericStyle"]?.toBoolean() ?: true
        // An absent or blank package falls back to this app's own package name.
        val packageName = data["package"]?.ifBlank { null } ?: this.packageName
        val payloadJson = FcmPayloadBuilder.fromFcmData(data)

        // The current time serves as both the notification id and the unique work name suffix.
        val notifUniqueId = System.currentTimeMillis().toInt()

        val priorityLevel = run {
            val bundle = remoteMessage.toIntent().extras ?: Bundle()
            val androidBundle = bundle
            // The delivered priority wins. If it is absent and priority_reduced is "1", the
            // priority is unknown and maps to 0. For example, delivered "normal" with original
            // "high" gives 0.
            val priority = androidBundle.getString("google.delivered_priority")
                ?: if ("1" == androidBundle.getString("google.priority_reduced")) null
                else androidBundle.getString("google.priority")
            when {
                "high" == priority -> 1
                "normal" == priority -> 0
                else -> 0
            }
        }

        FcmAnalyticsTracer.logStep(correlationId, 9)

        val dataBuilder = Data.Builder()
        dataBuilder.putString("fcm_correlation_id", correlationId)
        dataBuilder.putString("subject_id", subjectId)
        dataBuilder.putString("title", title)
        dataBuilder.putString("body", body)
        dataBuilder.putString("poster_url", posterUrl)
        dataBuilder.putString("long_desc", longDesc)
        dataBuilder.putString("package", packageName)
        dataBuilder.putBoolean("crossPromotion", crossPromotion)
        dataBuilder.putBoolean("generic_style", genericStyle)
        dataBuilder.putInt("notification_id", notifUniqueId)
        dataBuilder.putString("payload", payloadJson)
        val inputData = dataBuilder.build()

        val initialDelayMs = workInitialDelayMs()
        val workRequest = OneTimeWorkRequest.Builder(FcmNotificationWorker::class.java).apply {
            setInputData(inputData)
            // WorkManager does not allow an expedited request to have an initial delay, so
            // expediting is used only when there is no delay, and it runs as regular work once
            // quota is used up.
            if (initialDelayMs > 0L) {
                setInitialDelay(initialDelayMs, TimeUnit.MILLISECONDS)
            } else if (priorityLevel != 0) {
                setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            }
        }.build()

        val workTag = "fcm_notification_$notifUniqueId"

        FcmAnalyticsTracer.logStep(correlationId, 10)
        // Two messages in the same millisecond share a name, and REPLACE makes the later one
        // replace the earlier pending work.
        WorkManager.getInstance(this).enqueueUniqueWork(
            workTag,
            ExistingWorkPolicy.REPLACE,
            workRequest,
        )
        FcmAnalyticsTracer.logStep(correlationId, 11)
    }

    /**
     * Returns an initial delay for WorkManager in milliseconds,
     * using a longer delay shortly after boot.
     */
    private fun workInitialDelayMs(): Long {
        // elapsedRealtime counts from boot, including deep sleep. For example, 90,000 ms gives a
        // 10,000 ms delay and 300,000 ms gives 2,000 ms.
        val uptimeMs = SystemClock.elapsedRealtime()

        val delay = when {
            uptimeMs < POST_BOOT_WINDOW_MS -> POST_BOOT_WORK_DELAY_MS
            else              -> NORMAL_WORK_DELAY_MS
        }
        return delay
    }

    companion object {

        private const val POST_BOOT_WINDOW_MS     = 120_000L  // 2 minutes after boot
        private const val POST_BOOT_WORK_DELAY_MS = 10_000L  // 10 seconds delay

        private const val NORMAL_WORK_DELAY_MS = 2_000L
    }
}
