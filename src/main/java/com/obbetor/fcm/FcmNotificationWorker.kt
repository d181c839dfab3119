/*
 * A WorkManager coroutine worker on the IO dispatcher that reads a notification's fields from its
 * input data. It rejects the job if any required field is absent and passes the rest to
 * FcmNotificationHandler, which builds and posts the notification. Each stage logs a numbered step
 * to FcmAnalyticsTracer under the correlation id, so one delivery can be followed from start to
 * success or failure. Missing fields and any exception thrown during processing both return
 * Result.failure, which WorkManager does not retry.
 */
package com.obbetor.fcm

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FcmNotificationWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    private val TAG = "FcmNotificationWorker"

    /**
     * Keys of the worker's input Data. Several stored strings differ from the constant names:
     * KEY_SHORT_DESC reads "body" and KEY_IMAGE reads "poster_url". The code that enqueues the
     * work must use these exact strings.
     */
    companion object {
        const val KEY_NOTIFICATION_ID = "notification_id"
        const val KEY_SUBJECT_ID = "subject_id"
        const val KEY_TITLE = "title"
        const val KEY_SHORT_DESC = "body"
        const val KEY_IMAGE = "poster_url"
        const val KEY_LONG_DESC = "long_desc"
        const val KEY_PACKAGE_NAME = "package"
        const val KEY_CROSS_PROMOTION = "crossPromotion"
        const val KEY_CORRELATION_ID = "fcm_correlation_id"
        const val KEY_ICON = "icon"
        const val GENERIC_STYLE = "generic_style"
        const val PAYLOAD = "payload"
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // A missing correlation id becomes an empty string, so every tracing call still gets a
        // non-null id.
        val correlationId = inputData.getString(KEY_CORRELATION_ID) ?: ""
        FcmAnalyticsTracer.logStep(correlationId, 12) // before processing

        try {
            val subjectId = inputData.getString(KEY_SUBJECT_ID)
            // subject_id is checked only for presence; its value is not passed to the handler.
            if (subjectId == null) {
                FcmAnalyticsTracer.logStep(correlationId, 13) // missing subject_id
                return@withContext Result.failure()
            }

            val title = inputData.getString(KEY_TITLE)
            if (title == null) {
                FcmAnalyticsTracer.logStep(correlationId, 14) // missing title
                return@withContext Result.failure()
            }

            val description = inputData.getString(KEY_SHORT_DESC)
            if (description == null) {
                FcmAnalyticsTracer.logStep(correlationId, 15) // missing description
                return@withContext Result.failure()
            }

            // Poster, long description and payload are optional and may stay null.
            val posterUrl = inputData.getString(KEY_IMAGE)
            val longDesc = inputData.getString(KEY_LONG_DESC)
            val payload = inputData.getString(PAYLOAD)

            val tag = TAG
            val packageName = inputData.getString(KEY_PACKAGE_NAME)
            // The package is required and is passed to the handler as its tag argument, not the
            // worker's TAG.
            if (packageName == null) {
                FcmAnalyticsTracer.logStep(correlationId, 16) // missing package
                return@withContext Result.failure()
            }

            val crossPromotion = inputData.getBoolean(KEY_CROSS_PROMOTION, false)
            // Generic style defaults to true when the key is absent, while cross-promotion
            // defaults to false.
            val isGeneric = inputData.getBoolean(GENERIC_STYLE, true)
            FcmAnalyticsTracer.logStep(correlationId, 17) // ready to process and show

            // The id is read from the raw map, so only a stored Int is accepted. Any other type,
            // or a missing key, falls back to the current time in milliseconds truncated to its
            // low 32 bits, which may be negative. Runs without an id therefore normally get
            // distinct notification ids.
            val notificationId = inputData.keyValueMap[KEY_NOTIFICATION_ID] as? Int ?: System.currentTimeMillis().toInt()

            val notificationHandler = FcmNotificationHandler(applicationContext)
            // No message object is passed, and a null payload is sent as an empty string.
            notificationHandler.processNotificationWithImages(
                correlationId = correlationId,
                message = null,
                title = title,
                description = description,
                posterUrl = posterUrl,
                longDesc = longDesc,
                tag = packageName,
                crossPromotion = crossPromotion,
                notificationId = notificationId,
                isGeneric = isGeneric,
                payload = payload?:""
            )

            FcmAnalyticsTracer.logStep(correlationId, 18) // processing success
            Result.success()
        } catch (e: Exception) {
            FcmAnalyticsTracer.logStep(correlationId, 19) // processing failure
            Log.e(TAG, "Error processing notification in worker: ${e.message}", e)
            Result.failure()
        }
    }
}
