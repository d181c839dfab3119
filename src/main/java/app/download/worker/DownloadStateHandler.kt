/*
 * Handles each download state emitted by the transfer engine. It writes the state to the task
 * through the worker's download controller, then updates the worker's RemoteViews and foreground
 * notification, or posts a separate result notification. The two Ref holders belong to the caller
 * and outlive single emissions. One keeps the time of the last unknown-size refresh and the other
 * keeps the last percentage shown, so the throttling holds across the whole collection.
 */
package app.download.worker

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.util.Log
import androidx.core.app.NotificationCompat
import media.FileRenamer
import settings.AppSettings
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.work.DownloadWorker
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadState
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import app.util.MediaUtils
import java.io.File

/**
 * Reacts to each download state: stores it on the task, refreshes the foreground
 * notification and shows the completion or failure result.
 */
internal class DownloadStateHandler(
    private val worker: DownloadWorker,
    private val taskId: Long,
    private val lastUpdate: Ref.LongRef,
    private val progressState: Ref.IntRef,
    private val task: DownloadTaskEntity,
    private val notificationId: Int,
) : FlowCollector<DownloadState> {
    /**
     * Runs once per state, in the order the flow emits them. Refs changed here are read by the
     * next emission.
     */
    override suspend fun emit(value: DownloadState) {
        when (value) {
            is DownloadState.InProgress -> {
                // Progress is saved on every emission, before any throttling, so the stored task
                // stays current even when the notification is skipped.
                worker.downloadController.updateProgress(
                    progress = value.progress,
                    taskId = taskId,
                    downloadedBytes = value.downloadedBytes,
                    totalBytes = value.totalBytes,
                )

                // A total of zero or less means the size is unknown, so no percentage exists and
                // only elapsed time limits refreshes.
                if (value.totalBytes <= 0) {
                    // Without a known size, refresh the notification at most every two seconds.
                    val now = System.currentTimeMillis()
                    // For example, with the last refresh at 10000 ms, an emission at 11500 ms
                    // returns here and one at 12000 ms goes on.
                    if (now - lastUpdate.element < 2000L) return
                    lastUpdate.element = now

                    // With the indeterminate flag set, the bar animates and ignores the max of 100
                    // and progress of 0.
                    worker.mRemoteViews.setProgressBar(R.id.progress_bar, 100, 0, true)
                    worker.mRemoteViews.setTextViewText(
                        R.id.notification_title,
                        worker.applicationContext.getString(
                            R.string.download_notification_downloading_with_size,
                            MediaUtils.formatFileSize(value.downloadedBytes),
                        )
                    )
                    // Failures to update the foreground notification are ignored.
                    runCatching {
                        worker.setForeground(worker.createForegroundInfo(notificationId))
                    }
                } else if (value.progress != progressState.element) {
                    // Saved before redrawing, so repeated emissions of the same percentage (such
                    // as 42, 42, 42) cause a single refresh.
                    progressState.element = value.progress

                    // The bar value is clamped to the range 0 to 100, so 105 draws as 100 and -3
                    // draws as 0.
                    worker.mRemoteViews.setProgressBar(
                        R.id.progress_bar,
                        100,
                        value.progress.coerceIn(0, 100),
                        false
                    )
                    worker.mRemoteViews.setTextViewText(
                        R.id.notification_title,
                        worker.applicationContext.getString(
                            R.string.download_notification_downloading_percent,
                            value.progress,
                        )
                    )
                    runCatching {
                        worker.setForeground(worker.createForegroundInfo(notificationId))
                    }
                }
            }

            is DownloadState.Success -> {
                val filePath = task.filePath
                // The task is marked completed with its file path before any gallery scan or
                // notification.
                worker.downloadController.updateStatus(taskId, DownloadStatus.COMPLETED, task.filePath)

                val settings = AppSettings.getInstance()
                if (settings.syncToGallery) {
                    // The scan only runs when gallery sync is on and MediaStore does not already
                    // list the file.
                    if (!FileRenamer.isInMediaStore(worker.applicationContext, task.filePath)) {
                        // Null MIME types and a null callback leave type detection to the scanner,
                        // and nothing waits for the result.
                        MediaScannerConnection.scanFile(
                            worker.applicationContext,
                            arrayOf(task.filePath),
                            null,
                            null
                        )
                    }
                }

                val context: Context = worker.applicationContext
                val filePath1 = task.filePath
                // Tapping the notification opens MainActivity with navigateToProgress set. The
                // file path is attached only when it is not blank and the file exists on disk.
                val intent = Intent(context, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("navigateToProgress", true)
                    if (filePath1.isNotBlank() && File(filePath1).exists()) {
                        putExtra("notificationFilePath", filePath1)
                    }
                }
                // ONE_SHOT lets the PendingIntent fire once. With UPDATE_CURRENT, an existing
                // intent that has the same request code gets these extras.
                val flags: kotlin.Int =
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                // The request code comes from 10 to 898 inclusive. Two completions that draw the
                // same code share one PendingIntent, and the later extras replace the earlier
                // ones.
                val RequestCodeVideoRed: Int = (10..898).random()
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    RequestCodeVideoRed,
                    intent,
                    flags
                )
                // The completion notification goes on the worker's channel, alerts once and is
                // removed when tapped.
                val builder = NotificationCompat.Builder(worker.applicationContext, worker.channelId)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSmallIcon(R.drawable.ic_app_icon)
                    .setColor(worker.applicationContext.getColor(R.color.md_theme_onPrimary))
                    .setContentTitle(worker.applicationContext.getString(R.string.download_notification_completed_title))
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(pendingIntent)
                    .setContentText(task.fileName)
                    .build()

                // It is posted under the task id, not under the foreground notificationId, which
                // sets it apart from the progress notification.
                worker.showNotification(builder, task.id.toInt())
            }

            is DownloadState.Paused -> {
                Log.w("DownloadWorker", "Download paused for taskId=$taskId")
                // The status is stored as paused before the progress notification is cancelled.
                worker.downloadController.updateStatus(taskId, DownloadStatus.PAUSED)
                worker.cancelNotification(notificationId)
            }

            is DownloadState.Error -> {
                Log.e(
                    "DownloadWorker",
                    "Download error for taskId=$taskId | message=${value.message}",
                    value.cause
                )
                // For example, message "network_error" with cause message "timeout" gives
                // "network_error: timeout". If both are null, the result is an empty string.
                val sub = listOfNotNull(value.message, value.cause?.message).joinToString(": ")
                worker.downloadController.updateStatus(
                    taskId,
                    DownloadStatus.FAILED,
                    errorMessage = sub
                )
                // A null message or an unlisted code falls to the generic file-error text.
                val reason = when (value.message) {
                    "http_error" -> R.string.download_failed_http
                    "network_error" -> R.string.download_failed_network
                    "insufficient_storage" -> R.string.download_failed_insufficient_storage
                    "unknown_size" -> R.string.download_failed_unknown_size
                    else -> R.string.download_failed_file_error
                }
                // The partial file is kept because deleteFile is false. The user is notified with
                // a title built from the chosen reason.
                worker.handleCancellation(
                    task,
                    deleteFile = false,
                    notifyUser = true,
                    customTitle = worker.applicationContext.getString(reason),
                )
            }
        }
    }
}
