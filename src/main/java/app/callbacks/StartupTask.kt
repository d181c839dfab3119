/*
 * Runs small one-off startup steps for MainActivity, each started through the companion launch in
 * the activity's lifecycle scope, so it is cancelled with the activity. Two steps pass a single
 * file, from the shared sourceName or the activity's downloadPath, to
 * ComposeUiHelpers.sendRequest. One step takes a pending link from the shared sourceUrl or the
 * clipboard and posts it to the UI thread. One raises the activity's showLoading flag, and the
 * rating checks read a preference and the network state.
 */
package app.callbacks

import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.webkit.URLUtil
import androidx.lifecycle.lifecycleScope
import app.config.sourceName
import app.config.sourceUrl
import app.util.MediaUtils
import app.ui.compose.ComposeUiHelpers
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File

class StartupTask(private val activity: MainActivity) {

    companion object {
        /**
         * Runs one step on the main dispatcher in the activity's lifecycle scope: 0 sendSourceFile,
         * 1 sendDownloadFile, 2 readClipboardUrl, 3 showLoadingAfterDelay, 4 checkInAppRating,
         * any other checkInAppRatingFallback.
         */
        @JvmStatic
        fun launch(activity: MainActivity, kind: Int): Job = activity.lifecycleScope.launch(Dispatchers.Main) {
            // A fresh StartupTask is built per launch, so steps share no state beyond the activity
            // and config values.
            val task = StartupTask(activity)
            when (kind) {
                0 -> task.sendSourceFile()
                1 -> task.sendDownloadFile()
                2 -> task.readClipboardUrl()
                3 -> task.showLoadingAfterDelay()
                4 -> task.checkInAppRating()
                else -> task.checkInAppRatingFallback()
            }
        }
    }

    suspend fun sendSourceFile() {
        val files = listOf(File(sourceName))
        ComposeUiHelpers.sendRequest(activity, "", "", files)
    }

    suspend fun sendDownloadFile() {
        val files = listOf(File(activity.downloadPath))
        ComposeUiHelpers.sendRequest(activity, "", "", files)
    }

    suspend fun readClipboardUrl() {
        delay(400)
        var rawText = sourceUrl
        // Fall back to the clipboard when no URL is pending
        if (rawText.isEmpty()) {
            rawText = ""
            try {
                // The safe cast and null-safe chain yield an empty string when there is no clip;
                // an item lookup on an empty clip throws and is only logged, leaving rawText
                // empty.
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val clipData = clipboard?.primaryClip
                val item = clipData?.getItemAt(0)
                val copiedText = item?.text?.toString() ?: ""
                Log.d("Downloading", "Clipboard Text: $copiedText")
                rawText = copiedText
            } catch (e: Exception) {
                Log.e("Downloading", "Error accessing clipboard: ${e.message}")
            }
        }

        Log.d("Downloading", "URL from clipboard: $rawText")
        // Only text that URLUtil accepts as a URL is handed to ClipboardLinkRunnable; plain copied
        // words are dropped silently.
        if (rawText.isNotEmpty() && URLUtil.isValidUrl(rawText)) {
            activity.runOnUiThread(ClipboardLinkRunnable(rawText, activity))
        }
    }

    suspend fun showLoadingAfterDelay() {
        delay(50)
        // showLoading is set 50 ms after launch and is never reset by this class.
        activity.showLoading.value = true
    }

    suspend fun checkInAppRating() {
        delay(10)
        val sharedPref = activity.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)
        Log.d("ajkshdkheuir", "downloadInfoCompleted: IN_APP_RATING ${sharedPref.getBoolean("IN_APP_RATING", false)}")
        // The flag defaults to false when unset, so with network available the check passes; the
        // branch only writes a debug log.
        if (!activity.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE).getBoolean("IN_APP_RATING", false)
            && MediaUtils.isNetworkAvailable(activity)) {
            Log.d("ajkshdkheuir", "downloadInfoCompleted: showing...")
        }
    }

    suspend fun checkInAppRatingFallback() {
        // Same steps as checkInAppRating; launch routes every kind outside 0 to 4 here, for
        // example kind 7.
        delay(10)
        val sharedPref = activity.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)
        Log.d("ajkshdkheuir", "downloadInfoCompleted: IN_APP_RATING ${sharedPref.getBoolean("IN_APP_RATING", false)}")
        if (!activity.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE).getBoolean("IN_APP_RATING", false)
            && MediaUtils.isNetworkAvailable(activity)) {
            Log.d("ajkshdkheuir", "downloadInfoCompleted: showing...")
        }
    }
}
