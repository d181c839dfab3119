/*
 * Turns a broadcast carrying a "baseUrl" extra into a reminder notification. It cancels any
 * notification with ID 112222 and, on Android O and later, registers the channel that
 * buildReturnChannel returns. It then posts a new notification under the same ID, and tapping it
 * opens the page_play destination with the URL in its arguments. A broadcast without the extra
 * does nothing.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import free.best.downlaoder.alldownloader.fast.downloader.R
import p.U0_2

class ReturnAppBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("ReturnAppBroadcastReceiver", "onReceive: called")
        val clickUrl = intent.getStringExtra("baseUrl")
        Log.d("ReturnAppBroadcastReceiver", "onReceive: $clickUrl")
        // Ensure clickUrl is not null
        clickUrl?.let { urlString ->
            // Dismiss the notification
            val notificationManager =
                ContextCompat.getSystemService(context, NotificationManager::class.java) as NotificationManager
            // Cancelling first means the reminder is replaced rather than stacked, because notify
            // below reuses ID 112222.
            notificationManager.cancel(112222)

            // Recreate the channel on Android O and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ensureChannelGroup()
                val channel = buildReturnChannel()
                configureReturnChannel(channel)
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }

            // On Android O and later the notification only appears if a channel with the ID
            // "FIVE_MIN_CHANNEL" already exists, so this ID must match the registered channel.
            val builder = NotificationCompat.Builder(context, "FIVE_MIN_CHANNEL")
                .setSmallIcon(R.drawable.ic_return_notification)
                .setContentTitle("Video Downloader")
                .setContentText("Your download is waiting! Click here to return to our app.")

            // Pass the base URL as arguments of the destination
            val bundle = Bundle().apply {
                putString("baseUrl", urlString)
            }

            val pendingIntent = U0_2(context, 3).apply {
                m()
                U0_2.l(this, R.id.page_play)
                j(bundle)
                k()
            }.b()

            // With auto-cancel set, a tap both fires the pending intent and dismisses the
            // notification.
            builder.setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)

            val notification = builder.build()
            // Reusing ID 112222 lets the cancel call at the top of a later broadcast remove this
            // notification.
            notificationManager.notify(112222, notification)
            Log.d("ReturnAppBroadcastReceiver", "Notification shown with ID: 112222")
        }
    }

}
