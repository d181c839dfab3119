/*
 * Runs one download's tracking job in the background: it sets up FileDownloader, makes sure the
 * notification channel exists, and shows a custom progress notification that also serves as the
 * worker's foreground notification. doWork then polls the task's status and byte counts every half
 * second. Each poll rewrites the shared mRemoteViews and rebuilds from the shared builder, until
 * the task stops. On completion it posts a tap-to-open notice, or for mp3 quality calls
 * convertMp4ToMp3 and posts the notice from its callback. Last, it cancels the progress
 * notification and reports success.
 */
package free.best.downlaoder.alldownloader.fast.downloader.downloadutils

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

import channels.NotificationChannels

import com.billing.videoplayer.VideoPlayerActivity
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.R

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * doWork reads these input keys: "downloadId" (the numeric FileDownloader task id, held as a
 * string), "path", "filename" and "quality".
 */
class NotificationWorkerClass(private val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    /**
     * The cast is nullable and every use goes through ?., so if the service is missing nothing is
     * posted, and no exception is thrown.
     */
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    lateinit var mRemoteViews: RemoteViews
    /**
     * builder and mRemoteViews are both assigned at the start of doWork and must not be read
     * before. The builder holds this same view, so changing the view and building again shows the
     * change.
     */
    lateinit var builder: NotificationCompat.Builder
    /**
     * Only showDownloadFailedNotification uses this fixed id. doWork shadows the name with its own
     * per-work id.
     */
    private val notificationId = 1299

    /**
     * Tapping the notice opens VideoPlayerActivity, with fileName in the "notificationFilePath"
     * extra.
     */
    fun showDownloadCompleteNotification(context: Context, fileName: String, downloadId: String) {
        // The log call runs in a detached coroutine, so the caller neither waits for it nor sees
        // its errors.
        CoroutineScope(Dispatchers.IO).launch {
            logEvent("showDownloadCompleteNotification: $downloadId", logD = true)
        }
        val intent = Intent(context, VideoPlayerActivity::class.java)
        // With CLEAR_TOP plus SINGLE_TOP, a player already running is reused instead of a second
        // copy being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("notificationFilePath", fileName)
        // The request code is the hash of downloadId, so different downloads get separate
        // PendingIntents. FLAG_UPDATE_CURRENT only refreshes the extras of a matching one.
        // ONE_SHOT lets it fire once.
        val pendingIntent = PendingIntent.getActivity(
            context,
            downloadId.hashCode(),
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(applicationContext, "Vidmy_Downloader")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(applicationContext, 2131099817))
            .setContentTitle(context.resources.getString(2132017347))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setContentText(fileName)
            .build()
        // Each completed download gets its own notification id
        NotificationManagerCompat.from(context).notify((10..898).random(), notification)
    }

    /**
     * Posts a spinner notification under the given id and replaces what that id showed before. In
     * doWork that is the progress notification. Because the indeterminate flag is true, the
     * 100/100 values are not drawn as a bar.
     */
    fun showIndeterminateNotification(context: Context, notificationId: Int, name: String?) {
        val notification = NotificationCompat.Builder(context, "Vidmy_Downloader")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(context, 2131099817))
            .setContentTitle(name.toString())
            .setAutoCancel(true)
            .setContentText(context.getString(2132017327))
            .setProgress(100, 100, true)
            .build()
        notificationManager?.notify(notificationId, notification)
    }

    /**
     * Flow: setup, then channel, notification and foreground, then the poll loop, then the final
     * status check, then cancel. It returns success whatever the download's outcome.
     */
    override suspend fun doWork(): Result {
        // Must run before the FileDownloader.getImpl() calls in the poll loop.
        FileDownloader.setup(applicationContext)

        // Notification channels only exist from Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when the lookup returns null. If the manager itself is
            // null, let yields null, and the create call is skipped by ?. as well.
            if (notificationManager?.let { NotificationChannels.getChannel(it) } == null) {
                val notificationChannel = NotificationChannels.createChannel()
                    .also {
                        NotificationChannels.configureChannel(it)
                    }
                notificationManager?.createNotificationChannel(notificationChannel)
            }
        }

        val getUrl = inputData.getString("downloadId")
        val path = inputData.getString("path")
        val name = inputData.getString("filename")
        val quality = inputData.getString("quality")
        // id is this work request's UUID. Its hash keys the progress, foreground, spinner and
        // cancel calls to one notification.
        val notificationId = id.hashCode()
        val packageName: String = applicationContext.packageName
        mRemoteViews = RemoteViews(packageName, R.layout.layout_custom_notification)
        mRemoteViews.setTextViewText(R.id.tvFileName, name)
        mRemoteViews.setTextViewText(R.id.tvProgress, applicationContext.getString(R.string.downloading))
        // The bar is indeterminate until the first poll sets a real percentage.
        mRemoteViews.setProgressBar(R.id.pbDownloadProgress, 100, 0, true)
        builder = NotificationCompat.Builder(applicationContext, "Vidmy_Downloader")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(applicationContext, R.color.blue))
            .setCustomContentView(mRemoteViews)
            .setContentIntent(NavDeepLinkBuilder(applicationContext)
                .setGraph(R.xml.vidmy_navgraph)
                .setDestination(R.id.vidmy_video_player_fragment)
                .setArguments(bundleOf("notificationFilePath" to "moveToProgressScreen"))
                .createPendingIntent())
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setAutoCancel(true)
        // Posted directly first, then handed to setForeground under the same id.
        notificationManager?.notify(notificationId, builder.build())
        // From API 33 the foreground info also declares the data-sync service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            setForeground(
                ForegroundInfo(
                    notificationId,
                    builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            )
        }else{
            setForeground(
                    ForegroundInfo(
                            notificationId,
                            builder.build(),
                    )
            )
        }

        delay(500)
        // Poll the download every 500 ms until it reaches a final state
        while (true) {
            // getUrl!! throws if "downloadId" is missing, and toInt throws if it is not numeric.
            // Either way doWork ends with an exception before the final check and the cancel.
            val status = FileDownloader.getImpl().getStatus(getUrl!!.toInt(), path)
            // Both values are byte counts from FileDownloader for the same task id.
            val progress = FileDownloader.getImpl().getSoFar(getUrl.toInt())
            val totalBytes = FileDownloader.getImpl().getTotal(getUrl.toInt())
            var stopPolling = false
            // paused, completed and INVALID_STATUS end polling quietly. error ends it after
            // a failure notice. Any other status, retry included, counts as still running.
            if (status == FileDownloadStatus.paused || status == FileDownloadStatus.completed || status == FileDownloadStatus.INVALID_STATUS) {
                stopPolling = true
            } else if (status == FileDownloadStatus.error) {
                CoroutineScope(Dispatchers.IO).launch {
                    logEvent(applicationContext.getString(R.string.download_failed), logD = true)
                }
                // The failure notice uses the fixed field id, not this work's id.
                showDownloadFailedNotification(name.toString())
                stopPolling = true
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    logEvent(
                        "progressCallback: ${getUrl.toInt()} -> progress: $progress of $totalBytes status: $status",
                        logD = true
                    )
                }
                // The bar's max is 100 and its value is the percentage of bytes so far; 5,000,000 of
                // 10,000,000 fills half.
                mRemoteViews.setProgressBar(R.id.pbDownloadProgress, 100, if (totalBytes > 0) (progress * 100 / totalBytes).toInt() else 0, false)
                // Building again after the setProgressBar call is what shows the new percentage.
                // When the total is unknown (0), the bar shows 0 and nothing is divided by zero.
                notificationManager?.notify(notificationId, builder.build())
                stopPolling = false
            }
            if (stopPolling) {
                break
            }
            delay(500)
        }
        delay(500)
        // The status is read again after a further half second. Only completed or blockComplete
        // leads to a completion notice, so paused, invalid and error exits go straight to the
        // cancel.
        val finalStatus = FileDownloader.getImpl().getStatus(getUrl.toString().toInt(), path)
        if (finalStatus == FileDownloadStatus.completed || finalStatus == FileDownloadStatus.blockComplete) {
            try {
                CoroutineScope(Dispatchers.IO).launch {
                    logEvent("onDownloadComplete: $getUrl $finalStatus", logD = true)
                }
                // Any quality except "mp3" (in any letter case) counts as a video save, including
                // a missing quality, whose toString() gives "null".
                val save = !quality.toString().equals("mp3", ignoreCase = true)
                if (save) {
                    CoroutineScope(Dispatchers.Main).launch {
                        logEvent("progressCallback one")
                    }
                    // getUrl is known to be non-null here because of the earlier !!.
                    showDownloadCompleteNotification(applicationContext, name.toString(), getUrl)
                    val file = File(path.toString())
                    // Stamps the saved file with the current time; the Boolean result is not
                    // checked.
                    file.setLastModified(System.currentTimeMillis())
                } else {
                    // replace swaps every ".mp4" in the text: "clip.mp4" becomes "clip.mp3".
                    // convertFrom is the name shown in the notice, and convertTo is the output
                    // path.
                    val convertFrom: String = name.toString().replace(".mp4", ".mp3")
                    val convertTo: String = path.toString().replace(".mp4", ".mp3")
                    (10..88888).random()
                    // The spinner takes over the progress notification's id while conversion runs.
                    showIndeterminateNotification(
                        applicationContext,
                        notificationId,
                        name
                    )
                    Log.d("abcdefgh", "doWork: converting mp4 to mp3...")

                    // The Boolean argument is not read. The callback posts the completion notice
                    // with the mp3 name, stamps the output file, and drops any exception.
                    val onConverted: (Boolean) -> Unit = {
                        logEvent("onConversionComplete: $notificationId $path $convertFrom $getUrl")
                        try {
                            showDownloadCompleteNotification(applicationContext, convertFrom, getUrl)
                            File(convertTo).setLastModified(System.currentTimeMillis())
                        } catch (e: Exception) {
                        }
                    }
                    // Gets the downloaded path as source, convertTo as target, and onConverted as
                    // the callback.
                    convertMp4ToMp3(
                        path.toString(),
                        convertTo,
                        onConverted
                    )
                }
            } catch (e: Exception) {
            }
        }
        // Removes whatever this work's id still shows, whether the progress bar or the spinner.
        try {
            notificationManager?.cancel(notificationId)
        }catch (e:Exception){
        }
        try {
            notificationManager?.cancel(notificationId)
        }catch (e:Exception){
        }
        return Result.success()
    }

    /**
     * Every failure notice shares the id 1299, so a later failure replaces an earlier one.
     */
    fun showDownloadFailedNotification(fileName: String) {
        val notification = NotificationCompat.Builder(applicationContext, "Vidmy_Downloader")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(2131231156)
            .setColor(ContextCompat.getColor(applicationContext, 2131100582))
            .setContentTitle(applicationContext.getString(2132017446))
            .setAutoCancel(true)
            .setContentText(fileName)
            .build()
        NotificationManagerCompat.from(applicationContext).notify(notificationId, notification)
    }
}
