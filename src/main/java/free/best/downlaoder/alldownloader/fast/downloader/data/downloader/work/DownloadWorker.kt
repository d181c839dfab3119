/*
 * Runs one stored download task as a WorkManager coroutine job that shows a custom foreground
 * notification. doWork reads TASK_ID, loads the task through the repository's dao, and fills the
 * lateinit RemoteViews and builder fields. It then promotes the worker to the foreground and
 * collects the DownloadDispatcher flow into a DownloadStateHandler that receives this worker.
 * Coroutine cancellation goes to handleStop, while other exceptions pause the task and clean up
 * through cancelNotification and handleCancellation. Notification calls act at once and also post
 * a NotificationShower or NotificationCanceler to mainHandler after a delay.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.downloader.work

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.DownloadManager2
import app.download.media.handleStop
import app.download.worker.DownloadStateHandler
import app.download.worker.TaskProgressCollector
import app.download2.DownloadDispatcher
import app.hls.NotificationCanceler
import app.hls.NotificationShower
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.LongRef
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import downloader.DownloaderSingleton
import settings.AppSettings
import java.io.File
import java.util.concurrent.CancellationException

class DownloadWorker (
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    val taskRepository = DownloaderSingleton.repository
    val httpClient = AppSettings.getInstance().httpClient
    val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    val downloadController = DownloadManager2.getInstance().controller
    /**
     * One channel id serves the channel created in doWork, the progress builder and the cancel
     * notification.
     */
    val channelId = "downloader_channel"
    /** Runs the delayed notification re-posts and cancels of this worker. */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Both lateinit fields are assigned in doWork, so createForegroundInfo or any other read
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var mRemoteViews: RemoteViews
    lateinit var notificationBuilder: NotificationCompat.Builder

    override suspend fun doWork(): Result {
        // The channel is created only when it is missing, so repeated runs reuse the existing
        // channel and its settings.
        if (notificationManager?.getNotificationChannel(channelId) == null) {
            val channelName = applicationContext.getString(R.string.app_name)
            val descriptionText = channelName
            val importance = NotificationManager.IMPORTANCE_LOW
            val tempChannel = NotificationChannel(channelId, channelName, importance)
            tempChannel.description = descriptionText
            notificationManager?.createNotificationChannel(tempChannel)
        }

        // A missing key yields the default -1, which ends the work as a failure before any
        // notification is shown.
        val taskId = inputData.getLong("TASK_ID", -1L)
        if (taskId == -1L) {
            Log.e("DownloadWorker", "Invalid taskId, returning failure.")
            return Result.failure()
        }

        val repository = taskRepository
        val task = repository.dao.findById(taskId)
        if (task == null) {
            Log.e("DownloadWorker", "Task not found in repository for id=$taskId")
            return Result.failure()
        } else {
            task.toString()
        }

        // The id is used for both the foreground and cancel notifications; toInt keeps the low 32
        // bits, so 4294967297L becomes 1.
        val notificationId = taskId.toInt()

        mRemoteViews = RemoteViews(applicationContext.packageName, R.layout.custom_notification_layout)
        mRemoteViews.setTextViewText(R.id.notification_title, task.fileName)
        mRemoteViews.setTextViewText(R.id.notification_status, applicationContext.getString(R.string.downloading))
        // The bar starts indeterminate, with max 100 and value 0.
        mRemoteViews.setProgressBar(R.id.progress_bar, 100, 0, true)

        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("navigateToProgress", true)
        }
        // The request code is picked at random from 10 through 898 inclusive, and the intent is
        // immutable.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            (10..898).random(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // The builder is kept in a field because createForegroundInfo builds the foreground
        // notification from it.
        notificationBuilder = NotificationCompat.Builder(applicationContext, channelId).apply {
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setSmallIcon(R.drawable.download_icon)
            setColor(applicationContext.getColor(R.color.purple))
            setCustomContentView(mRemoteViews)
            setOnlyAlertOnce(true)
            setContentIntent(pendingIntent)
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            setAutoCancel(true)
        }

        // This must come after the builder assignment above, since createForegroundInfo reads
        // notificationBuilder.
        setForeground(createForegroundInfo(notificationId))

        val downloader = DownloadDispatcher()
        val source = TaskProgressCollector(this@DownloadWorker, taskId)
        // These are mutable boxes shared with DownloadStateHandler across emissions; the timestamp
        // starts at 0 and the percent at -1.
        val lastEmitTimestamp = LongRef()
        val lastPercent = IntRef().apply { element = -1 }

        return try {
            // collect suspends until the flow finishes, so success is returned only if the whole
            // flow completes without throwing.
            downloader.download(task, httpClient, source).collect(
                DownloadStateHandler(
                    this@DownloadWorker,
                    taskId,
                    lastEmitTimestamp,
                    lastPercent,
                    task,
                    notificationId
                )
            )
            Result.success()
        } catch (e: CancellationException) {
            // The stop handling has to finish even though this coroutine was cancelled
            withContext(NonCancellable) {
                // kotlinx coroutine cancellation is a typealias of
                // java.util.concurrent.CancellationException, so a stopped job lands here and
                // handleStop's value becomes the worker Result.
                handleStop(taskId, task, notificationId, e)
            }
        } catch (e: Exception) {
            Log.e("DownloadWorker", "Unexpected error for taskId=$taskId: ${e.message}", e)
            val errMsg = e.message ?: "Unknown worker error"
            // The task is marked PAUSED rather than failed and keeps the message; if the exception
            // has no message, "Unknown worker error" is stored.
            downloadController.updateStatus(
                taskId = taskId,
                status = DownloadStatus.PAUSED,
                errorMessage = errMsg
            )
            cancelNotification(notificationId)
            // The temp file is kept and no cancel notification is shown in this case.
            handleCancellation(task, false, false)
            Result.failure()
        }
    }

    fun cancelNotification(notificationId: Int) {
        // Any exception from cancel is swallowed, and the delayed NotificationCanceler is
        // scheduled 1500 ms later on the main looper.
        runCatching { notificationManager?.cancel(notificationId) }
        mainHandler.postDelayed(
            NotificationCanceler(downloadController, notificationId, this@DownloadWorker, applicationContext, 1),
            1500
        )
    }

    fun showNotification(notification: Notification, notificationId: Int) {
        // Posting errors are swallowed the same way, and a NotificationShower carrying the same
        // notification follows 2500 ms later.
        runCatching { notificationManager?.notify(notificationId, notification) }
        mainHandler.postDelayed(
            NotificationShower(downloadController, notificationId, this@DownloadWorker, applicationContext, notification, 1),
            2500
        )
    }

    /** Drops the delayed notification updates still pending for a stopped task. */
    fun clearThrottleCache(task: DownloadTaskEntity) {
        // A null token removes every pending callback and message on this handler, for all
        // notification ids it scheduled.
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun createForegroundInfo(notificationId: Int): ForegroundInfo {
        val notification = notificationBuilder.build()
        // On API 33 and up the foreground type is data sync; below that, 0 passes no type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ForegroundInfo(
                notificationId,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(notificationId, notification, 0)
        }
    }

    /**
     * By default this notifies the user and deletes the temp file; doWork's error path turns off
     * both.
     */
    fun handleCancellation(
        task: DownloadTaskEntity,
        deleteFile: Boolean = true,
        notifyUser: Boolean = true,
        customTitle: String? = null,
    ) {
        Log.w("DownloadWorker", "Handling cancellation for taskId=${task.id}")
        val id = task.id.toInt()

        if (notifyUser) {
            val notificationIntent = Intent(applicationContext, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("navigateToProgress", true)
            }
            val pendingIntent = PendingIntent.getActivity(
                applicationContext,
                (10..898).random(),
                notificationIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            // With customTitle "Stopped" and fileName "a.mp4", the text is "Stopped • a.mp4"; with
            // null, it is just "a.mp4".
            val title = customTitle?.let { "$it • ${task.fileName}" } ?: task.fileName
            val cancelNotification = NotificationCompat.Builder(applicationContext, channelId).apply {
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setSmallIcon(R.drawable.cancel_icon)
                setColor(applicationContext.getColor(R.color.red))
                setContentIntent(pendingIntent)
                setContentTitle(applicationContext.getString(R.string.cancelled))
                setOnlyAlertOnce(true)
                setAutoCancel(true)
                setContentText(title)
            }.build()

            // The task id is reused as the notification id, so this replaces the progress
            // notification posted under the same id.
            showNotification(cancelNotification, id)
        }

        if (deleteFile) {
            // The boolean from delete is ignored, and exceptions are logged rather than rethrown,
            // so cancellation always returns normally.
            try {
                val tempFile = File(task.tempFilePath)
                if (tempFile.exists()) {
                    tempFile.delete()
                    tempFile.path
                } else {
                    tempFile.path
                }
            } catch (throwable: Exception) {
                Log.e("DownloadWorker", "Error deleting temp file for taskId=${task.id}: ${throwable.message}", throwable)
            }
        }
    }
}
