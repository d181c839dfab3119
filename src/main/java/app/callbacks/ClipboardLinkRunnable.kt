package app.callbacks

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build
import android.util.Log
import app.config.AnalyticsLogger
import app.config.MediaUtils
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

/**
 * Kind 26 of the R8-merged TaggedTaskRunnable (left out), moved here: hands a link read from the clipboard at start to
 * the link dispatcher as a pending link, and empties the clipboard so the next start does not offer it again.
 */
class ClipboardLinkRunnable(private val sourceUrl: String, private val mainActivity: MainActivity) : Runnable {
    override fun run() {
        var clipboardManager: ClipboardManager? = null
        // The URL is stored before the clipboard is cleared, so it is kept even if
        // clearing fails.
        MediaUtils.sourceUrl = sourceUrl
        val systemService: Any? = mainActivity.getSystemService("clipboard")
        // Any other service type leaves the manager null, and both clipboard calls are
        // skipped.
        if (systemService is ClipboardManager) {
            clipboardManager = systemService
        }
        try {
            // API 28 and later can clear the clip. Older versions replace it with an empty
            // plain-text clip instead.
            if (Build.VERSION.SDK_INT >= 28) {
                clipboardManager?.clearPrimaryClip()
            } else {
                val emptyClip: ClipData = ClipData.newPlainText("Video Link", "")
                clipboardManager?.setPrimaryClip(emptyClip)
            }
        } catch (e: Exception) {
            Log.e("emptyClipBoard", "Error clearing clipboard: ${e.message}")
        }
        // Marks the fetch as running and no longer pending.
        mainActivity.fetchInProgress.value = true
        mainActivity.fetchPending.value = false
        AnalyticsLogger.logEvent("auto_fetching")
    }
}

