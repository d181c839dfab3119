/*
 * Posts one reminder notification that opens MainActivity with the navigateToPlayer extra. doWork
 * checks the notification permission, creates the channel if it is absent, builds a PendingIntent
 * and a notification, and posts it. Every path returns success, so WorkManager never retries this
 * work.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

class DownloadReminderWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        if (Build.VERSION.SDK_INT >= 33) {
            // A result other than 0 (PERMISSION_GRANTED) means the user has not allowed
            // notifications on API 33 and later, so the work ends quietly as success rather than
            // failing or retrying.
            if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    "android.permission.POST_NOTIFICATIONS"
                ) != 0
            ) {
                return Result.success()
            }
        }

        // Create notification channel if it doesn't exist
        if (Build.VERSION.SDK_INT >= 26) {
            val notificationManager = applicationContext.getSystemService(NotificationManager::class.java)
            if (notificationManager != null) {
                // The channel is only created when missing, so repeated runs keep any settings the
                // user changed on it.
                if (notificationManager.getNotificationChannel("push_notification_downloader") == null) {
                    val channel = NotificationChannel(
                        "push_notification_downloader",
                        applicationContext.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    notificationManager.createNotificationChannel(channel)
                }
            }
        }

        // Build an intent to open the app and navigate to the player screen
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            // If MainActivity is already on top, it gets the intent through onNewIntent instead of
            // a new instance being started.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("navigateToPlayer", true)
        }
        // The request code and the notification id share one fixed value, so a later run replaces
        // the earlier notification and FLAG_UPDATE_CURRENT refreshes the extras. FLAG_IMMUTABLE is
        // required from API 31.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            198213,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Build the notification
        val builder = NotificationCompat.Builder(applicationContext, "push_notification_downloader").apply {
            setSmallIcon(R.drawable.lnotif_cute)
            setContentTitle(applicationContext.getString(R.string.videodownloader))
            setContentText(applicationContext.getString(R.string.tap_to_continue_your_download))
            priority = NotificationCompat.PRIORITY_DEFAULT
            setContentIntent(pendingIntent)
            setAutoCancel(true)
        }

        val notification = builder.build()

        // Posting the reminder is best-effort
        runCatching {
            NotificationManagerCompat.from(applicationContext).notify(198213, notification)
        }

        return Result.success()
    }
}
