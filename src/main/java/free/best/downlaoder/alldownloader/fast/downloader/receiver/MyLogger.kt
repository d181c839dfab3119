package free.best.downlaoder.alldownloader.fast.downloader.receiver

import android.os.Bundle
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Click analytics for the receivers: logs [action] with the platform as a Firebase event.
 */
object MyLogger {
    fun logClick(platform: String, action: String) {
        Log.d("MyLogger", "$action: $platform")
        try {
            val bundle = Bundle().apply { putString("platform", platform) }
            FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext).logEvent(action, bundle)
        } catch (e: Exception) {
            // Analytics failures are ignored.
        }
    }
}
