package free.best.downlaoder.alldownloader.fast.downloader.core.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import channels.NotificationChannelHelper
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import notifications.NotificationHelper

class DownloadReminderWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // A non-zero permission check skips the reminder but still reports success, so WorkManager
        // does not retry.
        if (Build.VERSION.SDK_INT >= 33) {
            if (k0.a_2.m(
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
                // The channel is created only when it does not already exist.
                if (NotificationChannelHelper.getChannel(notificationManager) == null) {
                    NotificationHelper.prepareChannel()
                    val channel = NotificationChannelHelper.createChannel(applicationContext.getString(R.string.app_name))
                    notificationManager.createNotificationChannel(channel)
                }
            }
        }

        // Build an intent to open the app and navigate to the player screen
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity instead of stacking a new
            // one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("navigateToPlayer", true)
        }
        // FLAG_UPDATE_CURRENT refreshes extras on an existing intent with this request code. API
        // 31+ requires FLAG_IMMUTABLE or FLAG_MUTABLE.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            198213,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Build the notification
        val builder = Q1.t_2(applicationContext, "push_notification_downloader").apply {
            w.icon = R.drawable.lnotif_cute
            e = Q1.t_2.c(applicationContext.getString(R.string.videodownloader))
            f = Q1.t_2.c(applicationContext.getString(R.string.tap_to_continue_your_download))
            j = 0
            g = pendingIntent
            l(16, true)
        }

        val notification = builder.b()

        // Posting the reminder is best-effort
        runCatching {
            Q1.A_2(applicationContext).c(notification, 198213)
        }

        // Success whether or not posting worked, so the reminder is never retried.
        return Result.success()
    }
}
