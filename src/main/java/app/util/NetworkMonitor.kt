package app.util

import android.content.Context

/** Tells SearchViewModel whether the device is online before a link is resolved. */
class NetworkMonitor(private val context: Context) {
    fun isConnected(): Boolean = MediaUtils.isNetworkAvailable(context)
}
