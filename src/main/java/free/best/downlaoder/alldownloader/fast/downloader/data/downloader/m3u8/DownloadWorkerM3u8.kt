/*
 * Runs one HLS (m3u8) download as a foreground WorkManager job and keeps the task's stored status,
 * notifications and gallery entry in step with the outcome. doWork validates the input data, marks
 * the task RUNNING, posts a start notification as foreground, then hands a SourceSpec and the
 * output file to HlsDownloadEngine with a progress callback. A stop surfaces as
 * CancellationException and is settled by stopStatusCoroutine. A failed result is mapped by
 * exception type to an error code and a failure notification, while success marks the task
 * COMPLETED and posts a completion notification. The task id, as an Int, is the id of both the
 * start and completion notifications, and it is the id that cancelNotification removes.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.downloader.m3u8

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.MediaScannerConnection
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.DownloadManager2
import downloader.DownloaderSingleton
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import app.hls.HlsDownloadEngine
import app.hls.InsufficientStorageError
import app.hls.Progress
import app.hls.M3u8WorkInput
import app.hls.SourceSpec
import app.hls.WrappedException
import app.hls.reportDownloadProgress
import app.hls.stopStatusCoroutine
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import media.FileRenamer
import settings.AppSettings
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class DownloadWorkerM3u8(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    private val channelId = "m3u8_download_worker_channel"
    /**
     * Nullable because the service lookup is cast with as?. Every use of this field goes through
     * ?., so notifications sent through it are skipped rather than crashing.
     */
    private val notificationManager =
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    internal val taskRepository = DownloaderSingleton.repository
    internal val statusUpdater = DownloadManager2.getInstance().controller

    private val httpClient = AppSettings.getInstance().httpClient

    override suspend fun doWork(): Result {
        ensureChannel()

        // A missing id reads as -1. Any id of 0 or below rejects the whole input, as does a blank
        // or missing path or Url.
        val taskId = inputData.getLong("db_task_id", -1L)
        val parsed = if (taskId <= 0L) {
            null
        } else {
            val path = inputData.getString("path")?.takeIf { it.isNotBlank() }
            val url = inputData.getString("Url")?.takeIf { it.isNotBlank() }
            if (path == null || url == null) {
                null
            } else {
                // The title falls back to the last segment of path, so /x/y/clip.mp4 gives
                // clip.mp4.
                val displayTitle = inputData.getString("filename")
                    ?.takeIf { it.isNotBlank() }
                    ?: java.io.File(path).name
                // Blank optional strings become null, so an empty cookie, referer, user agent or
                // paired audio URL counts as absent. extract_audio defaults to false.
                M3u8WorkInput(
                    dbTaskId = taskId,
                    filePath = path,
                    url = url,
                    displayTitle = displayTitle,
                    cookie = inputData.getString("cookies")?.takeIf { it.isNotBlank() },
                    referer = inputData.getString("referer")?.takeIf { it.isNotBlank() },
                    userAgent = inputData.getString("user_agent")?.takeIf { it.isNotBlank() },
                    pairedAudioUrl = inputData.getString("paired_audio_url")?.takeIf { it.isNotBlank() },
                    extractAudio = inputData.getBoolean("extract_audio", false),
                )
            }
        }

        if (parsed == null) {
            Log.e(TAG, "Invalid WorkManager input; aborting.")
            return Result.failure()
        }

        // Converting Long to Int keeps the low 32 bits. The same value is the start notification
        // id, its content-intent request code, and the id used to cancel and to post completion.
        val notificationId = parsed.dbTaskId.toInt()
        taskRepository.updateStatus(parsed.dbTaskId, DownloadStatus.RUNNING)

        val startNotification = NotificationCompat.Builder(applicationContext, channelId).run {
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setSmallIcon(R.drawable.ic_notifications)
            setColor(applicationContext.getColor(R.color.notification_icon))
            setContentTitle(applicationContext.getString(R.string.app_name))
            setContentIntent(buildContentIntent(requestCode = notificationId))
            setOnlyAlertOnce(true)
            setAutoCancel(true)
            setContentText(applicationContext.getString(R.string.download_started))
            build()
        }
        // Promotes the job to foreground before the long download begins, using the start
        // notification under the task's id.
        setForeground(createForegroundInfo(startNotification, notificationId))

        val outFile = java.io.File(parsed.filePath)
        // Creates any missing parent folders. The Boolean result of mkdirs is not checked.
        outFile.parentFile?.mkdirs()

        val spec = SourceSpec(
            url = parsed.url,
            pairedAudioUrl = parsed.pairedAudioUrl,
            referer = parsed.referer,
            userAgent = parsed.userAgent,
            cookie = parsed.cookie,
            extractAudio = parsed.extractAudio
        )

        // Throttling state shared by every progress callback, starting at time 0 and percent -1.
        // They are atomic holders so the callback can update them in place across calls.
        val lastReportTime = AtomicLong(0L)
        val lastReportedPct = AtomicInteger(-1)

        val result = try {
            HlsDownloadEngine.downloadInBackground(httpClient, spec, outFile) { progress: Progress ->
                reportDownloadProgress(progress, lastReportTime, lastReportedPct, parsed, this, notificationId)
            }.also { outcome ->
                // A stop cancels the download inside the engine's result; it is handled below.
                (outcome.exceptionOrNull() as? CancellationException)?.let { throw it }
            }
        } catch (e: CancellationException) {
            // Cleanup runs under NonCancellable because the job is already cancelled and would
            // otherwise abort before the notification is removed. A system stop of a running task
            // asks for a retry; otherwise the task is PAUSED (a CANCELED one stays so).
            return withContext(NonCancellable) {
                // The cast treats the value from stopStatusCoroutine as the WorkManager Result
                // this worker returns.
                stopStatusCoroutine(parsed, this@DownloadWorkerM3u8, notificationId) as Result
            }
        }

        // Each branch writes FAILED with its own code, cancels the task notification, posts an
        // alert and returns failure, so WorkManager does not retry. InsufficientStorageError maps
        // to insufficient_storage, WrappedException to audio_merge_failed, and anything else to
        // m3u8_download_failed with no text prefix.
        if (result.isFailure) {
            val ex = result.exceptionOrNull()
            when (ex) {
                is InsufficientStorageError -> {
                    markFailed(parsed, "insufficient_storage")
                    cancelNotification(notificationId)
                    showFailureNotification(
                        displayTitle = parsed.displayTitle,
                        errorPrefix = applicationContext.getString(R.string.not_enough_space)
                    )
                    Log.e(TAG, "Download failed (insufficient storage) dbTaskId=${parsed.dbTaskId}")
                    return Result.failure()
                }

                is WrappedException -> {
                    markFailed(parsed, "audio_merge_failed")
                    cancelNotification(notificationId)
                    showFailureNotification(
                        displayTitle = parsed.displayTitle,
                        errorPrefix = applicationContext.getString(R.string.audio_merge_failed_retry)
                    )
                    Log.e(TAG, "Download failed (audio merge) dbTaskId=${parsed.dbTaskId}", ex)
                    return Result.failure()
                }

                else -> {
                    markFailed(parsed, "m3u8_download_failed")
                    cancelNotification(notificationId)
                    showFailureNotification(displayTitle = parsed.displayTitle, errorPrefix = null)
                    Log.e(TAG, "Download failed dbTaskId=${parsed.dbTaskId}", ex)
                    return Result.failure()
                }
            }
        }

        // showCompletedNotification first writes the COMPLETED row with a timestamp through the
        // DAO. statusUpdater then receives the same status and file path.
        showCompletedNotification(notificationId, parsed)
        statusUpdater.updateStatus(
            taskId = parsed.dbTaskId,
            status = DownloadStatus.COMPLETED,
            filePath = parsed.filePath,
        )
        return Result.success()
    }

    /**
     * Writes the same FAILED status and code to both the repository and the controller, in that
     * order.
     */
    private suspend fun markFailed(parsed: M3u8WorkInput, errorCode: String) {
        taskRepository.updateStatusWithError(parsed.dbTaskId, DownloadStatus.FAILED, errorCode)
        statusUpdater.updateStatus(
            taskId = parsed.dbTaskId,
            status = DownloadStatus.FAILED,
            errorMessage = errorCode,
        )
    }

    private fun showFailureNotification(displayTitle: String, errorPrefix: String?) {
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("navigateToProgress", true)
        }
        // A random request code in 10..898 keeps this PendingIntent from matching the per-task one
        // built by buildContentIntent, unless the task id happens to fall in that range.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            (10..898).random(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Only the file name is shown, with the app name used if it is blank. For example, prefix
        // "No space" and title /a/b/v.mp4 give "No space • v.mp4".
        val baseName = java.io.File(displayTitle).name.ifBlank { applicationContext.getString(R.string.app_name) }
        val fullText = if (errorPrefix != null) {
            "$errorPrefix • $baseName"
        } else {
            baseName
        }

        val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId).run {
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setSmallIcon(R.drawable.mirror_broken)
            setColor(applicationContext.getColor(R.color.red_600))
            setContentIntent(pendingIntent)
            setContentTitle(applicationContext.getString(R.string.alert))
            setOnlyAlertOnce(true)
            setAutoCancel(true)
            setContentText(fullText)
        }

        // A random id in 901..1698 posts each failure as its own entry instead of replacing the
        // task notification, barring a random or task-id clash.
        NotificationManagerCompat.from(applicationContext).notify(
            (901..1698).random(),
            notificationBuilder.build()
        )
    }

    private suspend fun showCompletedNotification(notificationId: Int, parsed: M3u8WorkInput) {
        taskRepository.dao.markCompleted(parsed.dbTaskId, DownloadStatus.COMPLETED, parsed.filePath, System.currentTimeMillis())

        val shouldIncludeFileToGallery = AppSettings.getInstance().syncToGallery
        // Only when gallery sync is on, and only for a file not already in MediaStore, is a scan
        // requested. The scan result is not awaited.
        if (shouldIncludeFileToGallery) {
            val isIncluded = FileRenamer.isInMediaStore(applicationContext, parsed.filePath)
            if (!isIncluded) {
                MediaScannerConnection.scanFile(
                    applicationContext,
                    arrayOf(parsed.filePath),
                    null,
                    null
                )
            }
        }

        // Stamps the file with the completion time.
        java.io.File(parsed.filePath).setLastModified(System.currentTimeMillis())

        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("navigateToProgress", true)
            // The file-path extra is added only for a non-blank path that exists on disk, so the
            // activity gets no path for a missing file.
            if (parsed.filePath.isNotBlank()) {
                if (java.io.File(parsed.filePath).exists()) {
                    putExtra("notificationFilePath", parsed.filePath)
                }
            }
        }
        // FLAG_ONE_SHOT lets this intent fire only once.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            (10..898).random(),
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val baseName = java.io.File(parsed.displayTitle).name
        val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId).run {
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setSmallIcon(R.drawable.ic_notifications)
            setColor(applicationContext.getColor(R.color.green_600))
            setContentTitle(applicationContext.getString(R.string.download_completed))
            setAutoCancel(true)
            setOnlyAlertOnce(true)
            setContentIntent(pendingIntent)
            // If the title has no file-name part, the full file path is shown instead.
            setContentText(if (baseName.isNotEmpty()) baseName else parsed.filePath)
            build()
        }

        // This uses the same id as the foreground notification, so it replaces the start or
        // progress view. runCatching keeps a notify error from failing a finished download.
        runCatching { notificationManager?.notify(notificationId, notificationBuilder) }
        val context = applicationContext
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
            {
                // Post the completed notification again once the foreground notification is gone.
                NotificationManagerCompat.from(context).notify(notificationId, notificationBuilder)
            }, 2500L
        )
    }

    private fun createForegroundInfo(
        notification: Notification,
        id: Int
    ): ForegroundInfo {
        // The data-sync foreground service type is passed only on API 33 and above. Older levels
        // use the two-argument constructor.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ForegroundInfo(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(id, notification)
        }
    }

    /**
     * Replaces the foreground notification under the given id with a low-priority progress view.
     * The title falls back to the app name when the display title has no file name.
     */
    internal suspend fun promoteToForeground(notificationId: Int, displayTitle: String, progress: Int) {
        val title = java.io.File(displayTitle).name
        val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId).run {
            setPriority(NotificationCompat.PRIORITY_LOW)
            setSmallIcon(R.drawable.ic_notifications)
            setColor(applicationContext.getColor(R.color.notification_icon))
            setContentTitle(title.ifEmpty { applicationContext.getString(R.string.app_name) })
            setContentIntent(buildContentIntent(requestCode = notificationId))
            setOnlyAlertOnce(true)
            setStyle(NotificationCompat.BigTextStyle().bigText(
                applicationContext.getString(R.string.progress_once_d, progress)
            ))
            // Shows a determinate bar out of 100. For example, progress 42 fills 42% and fills in
            // the progress_once_d text with 42.
            setProgress(100, progress, false)
            build()
        }

        // Any failure to update the foreground state is swallowed, so a progress update never ends
        // the download.
        runCatching {
            setForeground(createForegroundInfo(notificationBuilder, notificationId))
        }
    }

    /**
     * Cancels at once, then again 1500 ms later on the main thread, so a notification under this
     * id that is posted after the first cancel is removed too.
     */
    internal fun cancelNotification(notificationId: Int) {
        runCatching { notificationManager?.cancel(notificationId) }
        val context = applicationContext
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
            {
                NotificationManagerCompat.from(context).cancel(notificationId)
            }, 1500L
        )
    }

    /**
     * With the request code equal to the task's notification id, each task gets its own
     * PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
     */
    private fun buildContentIntent(requestCode: Int): PendingIntent {
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("navigateToProgress", true)
        }
        return PendingIntent.getActivity(
            applicationContext,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Creates the channel only once. If the manager is null, the lookup yields null and creation
     * is skipped as well.
     */
    private fun ensureChannel() {
        val existing = notificationManager?.getNotificationChannel(channelId)
        if (existing != null) return

        val channelName = applicationContext.getString(R.string.background_download)
        // On Android 8 and above, this low channel importance, not the builders' PRIORITY_HIGH,
        // decides how notifications on this channel alert.
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
        channel.description = channelName
        notificationManager?.createNotificationChannel(channel)
    }

    private companion object {
        private const val TAG = "DownloadWorkerM3u8"
    }
}
