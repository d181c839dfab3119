package channels

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The "Vidmy_Downloader" channel that the download notifications post on (name, description and
 * importance as the other copy of NotificationWorkerClass, core/downloadingUtils, creates it).
 */
@RequiresApi(Build.VERSION_CODES.O)
object NotificationChannels {
    fun getChannel(manager: NotificationManager): NotificationChannel? =
        manager.getNotificationChannel("Vidmy_Downloader")

    fun createChannel(): NotificationChannel =
        NotificationChannel("Vidmy_Downloader", "Hot Videos Download", NotificationManager.IMPORTANCE_LOW)

    fun configureChannel(channel: NotificationChannel) {
        channel.description = "Hot Videos Download"
    }
}
