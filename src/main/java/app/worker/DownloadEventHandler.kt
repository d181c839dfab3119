/*
 * Collects one task's download events and turns each event into state updates and notifications.
 * Progress events update the in-memory task held by the worker's downloadManager, persist it,
 * throttle progress reports and redraw the ongoing notification's RemoteViews. Success marks the
 * task completed and posts a separate completion notification that opens MainActivity. Pause and
 * error events update the status, and an error also runs the worker's cancellation handling.
 */
package app.worker

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.download.model.DownloadError
import app.download.model.DownloadEvent
import app.download.model.DownloadPaused
import app.download.model.DownloadProgress
import app.download.model.DownloadStatus
import app.download.model.DownloadSuccess
import app.download.task2.updateEntityProgress
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.work.DownloadWorker
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The constructor arguments are stored unchanged in the private fields below; taskId keys
 * activeTasks and the status updates, and notificationId identifies the ongoing progress
 * notification.
 */
class DownloadEventHandler(receiver: Long, result: DownloadWorker,
                           contour: Context, digit: Int,
                           outcome: DownloadTaskEntity) : FlowCollector<DownloadEvent> {
    private val taskId: Long = receiver
    private val worker: DownloadWorker = result
    private val context: Context = contour
    private val notificationId: Int = digit
    private val entity: DownloadTaskEntity = outcome

    override suspend fun emit(value: DownloadEvent) {
        when (val event = value) {

            is DownloadProgress -> {
                val total = event.totalBytes
                val downloaded = event.downloadedBytes
                val progress = event.progress
                val speed = event.speed

                Log.d(
                    "DownloadWorker",
                    "Progress update for taskId=$taskId | progress=$progress% | downloaded=$downloaded/$total bytes | speed=$speed Bps"
                )

                val dm = worker.downloadManager
                val scope = dm.scope

                // Only a task already present in activeTasks is updated. This local entity shadows
                // the constructor's entity, so an unknown taskId skips the persistence launch but
                // still reaches the flush check and the notification.
                val entity = dm.activeTasks[taskId]?.apply {
                    this.progress = progress
                    downloadedBytes = downloaded
                    totalBytes = total
                }

                val currentTime = System.currentTimeMillis()

                if (entity != null) {
                    // Runs on the manager's scope without waiting, so emit can return before the
                    // write finishes.
                    scope.launch { dm.updateEntityProgress(entity, currentTime) }
                }

                // Reports at most once per pollIntervalMs. For example, with a 1000 ms interval
                // and the last flush at 5000, an event at 5600 is skipped, and one at 6000 reports
                // and moves lastFlushTime to 6000.
                if (currentTime - dm.lastFlushTime >= dm.pollIntervalMs) {
                    dm.lastFlushTime = currentTime
                    scope.launch(Dispatchers.IO) {
                        dm.reportProgress(currentTime)
                    }
                }

                dm.publishTasks()

                // The bar is scaled to a percent computed from the byte counts, while the text
                // beside the bar shows the percent.
                val barPercent = if (total > 0) (downloaded * 100 / total).toInt() else 0
                // With 512 of 2048 bytes downloaded, the bar shows 25 of 100; a total of 0 or less
                // keeps the bar at 0.
                worker.mRemoteViews.setProgressBar(R.id.progress_bar, 100, barPercent, false)
                worker.mRemoteViews.setTextViewText(R.id.tv_percent, "$progress% ${context.getString(R.string.downloading)}")

                // Reposts the worker's builder under the same notificationId, which replaces the
                // ongoing notification instead of adding a new one; nothing is posted when
                // notificationManager is null.
                worker.notificationManager?.notify(notificationId, worker.builder.build())
            }

            is DownloadSuccess -> {
                Log.i("DownloadWorker", "Download success for taskId=$taskId | filePath=${entity.filePath}")

                val dm = worker.downloadManager
                dm.updateStatus(taskId, DownloadStatus.COMPLETED, filePath = entity.filePath)

                val localizedContext = DownloadWorker.applyLocale(worker.applicationContext)

                val notificationIntent = Intent(localizedContext, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("notificationFilePath", entity.filePath)
                    putExtra("navigateToProgress", true)
                }

                val pendingIntentFlags = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                // A random request code from 10 to 898 keeps most completion PendingIntents apart,
                // since FLAG_UPDATE_CURRENT would let one completion's extras overwrite another's;
                // two draws can still coincide.
                val requestCode = (10..898).random()

                val pendingIntent = PendingIntent.getActivity(
                    localizedContext,
                    requestCode,
                    notificationIntent,
                    pendingIntentFlags
                )

                val builder = NotificationCompat.Builder(localizedContext, "Vidmy_Downloader").apply {
                    setPriority(NotificationCompat.PRIORITY_HIGH)
                    setSmallIcon(R.drawable.ic_stat_notify)
                    setColor(localizedContext.getColor(R.color.layout_7))
                    setContentTitle(localizedContext.resources.getString(R.string.download_completed))
                    setAutoCancel(true)
                    setOnlyAlertOnce(true)
                    setContentIntent(pendingIntent)
                    setContentText(entity.fileName)
                    // Posted under a fresh random id rather than notificationId, so this
                    // notification does not replace the progress one.
                    NotificationManagerCompat.from(localizedContext).notify((10..898).random(), build())
                }
            }

            is DownloadPaused -> {
                Log.w("DownloadWorker", "Download paused for taskId=$taskId")
                val dm = worker.downloadManager
                dm.updateStatus(taskId, DownloadStatus.PAUSED)
            }

            is DownloadError -> {
                Log.e("DownloadWorker", "Download error for taskId=$taskId | message=${event.message}")
                val cm = worker
                // The manager records FAILED with the message, the worker's cancellation handling
                // runs, and the repository entry is then set to CANCELED.
                cm.downloadManager.updateStatus(taskId, DownloadStatus.FAILED, error = event.message)
                cm.handleCancellation(entity, true)
                cm.taskRepository.updateStatus(entity.id, DownloadStatus.CANCELED)
            }
        }
    }

}
