/*
 * Starts the download of a chosen VideoOption's url through MainActivity.startDownload. Kind 0
 * first clears sourceUrl, hides the progress indicator and marks the download started.
 */
package app.callbacks

import android.content.Context
import app.config.sourceUrl
import app.ui.compose.VideoOption
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

class PendingDownloadAction(
    val activity: MainActivity,
    val context: Context,
    val item: VideoOption,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Reset before startDownload is called. Other kinds leave sourceUrl and both UI
                // flags as they are.
                sourceUrl = ""
                activity.progressVisible.value = false
                activity.downloadStarted.value = true
                activity.startDownload(context, item.url)
            }
            else -> activity.startDownload(context, item.url)
        }
    }
}
