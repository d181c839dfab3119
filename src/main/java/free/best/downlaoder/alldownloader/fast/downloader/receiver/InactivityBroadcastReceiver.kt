/*
 * On each broadcast, starts a background coroutine that works toward a platform name, with a
 * callback that logs a click only for a non-blank name. onReceive builds that callback and passes
 * it to getMostFavoritePlatform. That method creates a string holder, set to empty, and launches
 * FavoritePlatformTask on the IO dispatcher with the context, the holder and the callback.
 */
package free.best.downlaoder.alldownloader.fast.downloader.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import favorites.FavoritePlatformTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InactivityBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.d("InactivityBroadcastReceiver", "onReceive called")

        val onPlatformDetermined: (String) -> Unit = { platformName ->
            Log.d(
                "InactivityBroadcastReceiver",
                "Most favorite platform determined: $platformName"
            )
            if (platformName.isNotBlank()) {
                // A blank name goes to the error log instead. This includes the empty string sent
                // when the launch fails.
                MyLogger.logClick(platformName, "InactivePlatformLaunch")
            } else {
                Log.e("InactivityBroadcastReceiver", "No favorite platform determined")
            }
        }

        getMostFavoritePlatform(context, onPlatformDetermined)
    }

    private fun getMostFavoritePlatform(context: Context, onPlatformDetermined: (String) -> Unit) {
        Log.d("FavoritePlatform", "Starting to determine favorite platform")
        // Filled in by the background task once the history has been read
        val mostFavoritePlatform = Ref.ObjectRef<String>()
        // Starts as an empty string rather than null, the same value the failure path reports.
        mostFavoritePlatform.element = ""

        runCatching {
            Log.d("FavoritePlatform", "Retrieving history data")
            // The launch returns at once, so runCatching catches only failures in starting the
            // coroutine. Errors thrown inside FavoritePlatformTask are not caught here.
            CoroutineScope(Dispatchers.IO).launch(
                block = FavoritePlatformTask(context, mostFavoritePlatform, onPlatformDetermined, null)
            )
        }.onFailure { exception ->
            Log.e("FavoritePlatform", "Error retrieving history data", exception)
            // Sends an empty name so the callback still runs once and takes its error branch.
            onPlatformDetermined("")
        }
    }
}
