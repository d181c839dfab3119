/*
 * Turns a broadcast carrying a baseUrl extra into a notification that opens the
 * platform_downloader destination of the navigation graph when tapped, with that URL as an
 * argument. onReceive first cancels any notification under its fixed id. On Android O and later it
 * registers the channel from ChannelFactory. It then builds the notification on the
 * "FIVE_MIN_CHANNEL" channel and posts it under the same id.
 */
package free.best.downlaoder.alldownloader.fast.downloader.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import free.best.downlaoder.alldownloader.fast.downloader.R
import notifications.ChannelFactory

class ReturnAppBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.d("ReturnAppBroadcastReceiver", "onReceive: called")
        val baseUrl = intent.getStringExtra("baseUrl")
        Log.d("ReturnAppBroadcastReceiver", "onReceive: $baseUrl")
        // Without a baseUrl extra nothing is cancelled or shown.
        if (baseUrl != null) {
            // One fixed id means each new broadcast replaces the previous notification instead of
            // adding another.
            val notificationId = 112222
            val notificationManager =
                ContextCompat.getSystemService(context, NotificationManager::class.java) as NotificationManager
            notificationManager.cancel(notificationId)

            // Create notification channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Notification channels exist only from API 26. Creating a channel whose id
                // already exists does not duplicate it, so this can run on every broadcast.
                val notificationChannel = ChannelFactory.create()
                ChannelFactory.register(notificationChannel)
                val notificationManagerChannel = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManagerChannel.createNotificationChannel(notificationChannel)
            }

            // Create notification
            val builder = NotificationCompat.Builder(context, "FIVE_MIN_CHANNEL")
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle("Video Downloader")
                .setContentText("Your download is waiting! Click here to return to our app.")

            // Set the content intent using the navigation component
            val bundle = bundleOf("baseUrl" to baseUrl)
            val pendingIntent = NavDeepLinkBuilder(context)
                .run {
                    setGraph(R.xml.items)
                    setDestination(R.id.platform_downloader)
                    setArguments(bundle)
                    // The result of this call is discarded. run returns only its last expression,
                    // the pending intent from createPendingIntent.
                    createTaskStackBuilder()
                    createPendingIntent()
                }

            builder.setContentIntent(pendingIntent)
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
            // Removes the notification once the user taps it.
            builder.setAutoCancel(true)

            val notification = builder.build()
            notificationManager.notify(notificationId, notification)
            Log.d("ReturnAppBroadcastReceiver", "Notification shown with ID: $notificationId")
        }
    }
}
