/*
 * Reacts to a broadcast by starting a background lookup of the favourite platform on the IO
 * dispatcher, then passes the result to onFavoritePlatformDetermined through a callback. If
 * starting that work throws, the callback gets an empty string instead.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InactivityBroadcastReceiver : BroadcastReceiver() {

    companion object {
        const val ZERO = 0
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("InactivityBroadcastReceiver", "onReceive called")

        // Receives the detected platform, or an empty string on failure
        val callback: (String) -> Unit = { platform ->
            onFavoritePlatformDetermined(context, platform)
        }

        Log.d("FavoritePlatform", "Starting to determine favorite platform")
        var favoritePlatform = ""
        runCatching {
            Log.d("FavoritePlatform", "Retrieving history data")
            // onReceive returns before this coroutine finishes, so the callback runs later on an
            // IO worker thread.
            CoroutineScope(Dispatchers.IO).launch {
                favoritePlatform = fetchFavoritePlatform(context)
                callback(favoritePlatform)
            }
        }.exceptionOrNull()?.let { e ->
            Log.e("FavoritePlatform", "Error retrieving history data", e)
            callback("")
        }
    }
}
