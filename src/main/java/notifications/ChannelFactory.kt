package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The "FIVE_MIN_CHANNEL" channel that the return-to-app reminder posts on.
 */
@RequiresApi(Build.VERSION_CODES.O)
object ChannelFactory {
    fun create(): NotificationChannel =
        NotificationChannel("FIVE_MIN_CHANNEL", "Download reminders", NotificationManager.IMPORTANCE_DEFAULT)

    fun register(channel: NotificationChannel) {
        channel.description = "Reminds you of a download you left unfinished"
    }
}
