/*
 * Runs one download's lifecycle as a WorkManager foreground job. doWork reads the download id,
 * path, filename and quality from input data, shows a custom progress notification, then polls the
 * download status every 500 ms until an ending code appears. Each progress update rewrites the
 * shared RemoteViews and builder fields and re-posts under the worker's own notification id. After
 * polling, the final status decides whether the file is marked done, optionally converted from mp4
 * to mp3, and passed to the media scanner. The helper methods build the completed, converting and
 * failed notifications, and the last opens an app screen through createPendingIntent.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.downloadingutils

import A5.AppContextHolder
import L6.DownloadRepository
import L6.DownloadUtils
import L6.FallbackHolder
import L6.StatusProxy
import R1.MediaScanListener
import W6.StoragePaths
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.billing.videoplayer.VideoPlayerActivity
import free.best.downlaoder.alldownloader.fast.downloader.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import p.DeepLinkBuilder
import y9.ConversionCallback
import y9.convertMp4ToMp3
import y9.saveDownloadId
import y9.updateDownloadStatus

/**
 * Runs as a coroutine worker; doWork must assign builder and mRemoteViews before the polling loop
 * reads them.
 */
@Suppress("DEPRECATION")
class NotificationWorkerClass(private val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * Nullable, so every call through it uses ?. and is skipped when the service is missing; the
     * completed and failed notifications go through NotificationManagerCompat instead.
     */
    private val notificationManager: NotificationManager? = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    private val notificationId = 1299
    /**
     * Assigned in doWork and reused by the polling loop, which rebuilds the notification from it
     * after each RemoteViews change.
     */
    private lateinit var builder: NotificationCompat.Builder
    private lateinit var mRemoteViews: RemoteViews


    private fun showCompletedNotification(context: Context, filename: String, id: String) {

        // Saving the id runs on a separate IO scope not tied to the worker, so the notification is
        // posted without waiting for it.
        CoroutineScope(Dispatchers.IO).launch {
            saveDownloadId(id, this@NotificationWorkerClass.context)
        }

        // Any filename containing mp4 opens the video player directly; everything else, such as
        // the mp3 name from conversion, goes to the music screen through createPendingIntent.
        val pendingIntent : PendingIntent  = if (filename.contains("mp4") ) {
            val notificationIntent = Intent(context, VideoPlayerActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("notificationFilePath", filename)
            }
            // A random request code from 10 to 898 usually keeps pending intents for different
            // files apart, so one does not overwrite another.
            PendingIntent.getActivity(context, (10.. 898).random(), notificationIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            createPendingIntent(R.id.landingMusicScreenFragment, File(filename).absolutePath)
        }

        val builder = NotificationCompat.Builder(applicationContext, "Vidmy_Downloader")
        builder.priority = NotificationCompat.PRIORITY_HIGH
        builder.setSmallIcon(R.drawable.ic_download)
        builder.color = ContextCompat.getColor(applicationContext, R.color.clicked)
        builder.setContentTitle(context.resources.getString(R.string.download_complete))
        builder.setAutoCancel(true)
        builder.setOnlyAlertOnce(true)
        builder.setContentIntent(pendingIntent)
        builder.setContentText(filename)
        val notification = builder.build()
        // A random id lets several completed notifications stay visible at once; it is unrelated
        // to the progress notification's id, so that one must be cancelled separately.
        NotificationManagerCompat.from(context).notify((10.. 898).random(), notification)

    }

    /**
     * doWork passes its own notification id here, so this converting notice replaces the download
     * progress notice in place.
     */
    private fun showProgressNotification(context: Context, id: Int, filename: String?) {

        val builder = NotificationCompat.Builder(context, "Vidmy_Downloader")
        builder.priority = NotificationCompat.PRIORITY_HIGH
        builder.setSmallIcon(R.drawable.ic_download)
        builder.color = ContextCompat.getColor(context, R.color.clicked)
        builder.setContentTitle("$filename")
        builder.setAutoCancel(true)
        builder.setOnlyAlertOnce(true)
        builder.setContentText(context.getString(R.string.converting_mp4_to_mp3))
        val max: Int = 100
        // The indeterminate flag is true, so the bar animates and the value 100 is not shown as a
        // position.
        builder.setProgress(max, 100, true)
        val notification = builder.build()
        notificationManager?.notify(id, notification)
    }

    private fun showFailedNotification(filename: String) {

        val builder = NotificationCompat.Builder(applicationContext, "Vidmy_Downloader")
        builder.priority = NotificationCompat.PRIORITY_HIGH
        builder.setSmallIcon(R.drawable.ic_download_failed)
        builder.color = ContextCompat.getColor(applicationContext, R.color.virdis_red)
        builder.setContentIntent(createPendingIntent(R.id.progressDownloadingScreen , "moveToProgressScreen"))
        builder.setContentTitle(applicationContext.getString(R.string.failed))
        builder.setOnlyAlertOnce(true)
        builder.setAutoCancel(true)
        builder.setContentText(filename)
        val notification = builder.build()
        NotificationManagerCompat.from(applicationContext).notify(notificationId, notification)

    }

    /**
     * Both a file path and the marker string moveToProgressScreen travel under the same
     * notificationFilePath key, so the destination receives one argument either way.
     */
    private fun createPendingIntent(destinationId: Int, filename: String): PendingIntent {
        val args = Bundle().apply {
            putString("notificationFilePath", filename)
        }

        return DeepLinkBuilder(applicationContext, 3)
            .setGraph()
            .setDestination(destinationId)
            .setArguments(args)
            .setComponentName()
            .createPendingIntent()
    }

    override suspend fun doWork(): Result {
        Log.d("NotificationWorkerClass", "doWork: run")
        // Set first, because the storage check after polling reads the context from this holder.
        AppContextHolder.appContext = applicationContext.applicationContext

        val isAtLeastOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        // The channel is created only when missing, so later workers reuse it; below Android O
        // there are no channels and the builders ignore the channel id.
        if (isAtLeastOreo) {
            if (notificationManager?.getNotificationChannel("Vidmy_Downloader") == null) {
                val channelId = "Vidmy_Downloader"
                val channelName: CharSequence = "Hot Videos Download"
                val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
                channel.description = "Hot Videos Download"
                notificationManager?.createNotificationChannel(channel)
            }
        }

        val id = inputData.getString("downloadId")
        val path = inputData.getString("path")
        val filename = inputData.getString("filename")
        // Derived from the worker's UUID so parallel download workers get separate notifications;
        // it shadows the fixed field.
        val notificationId = this.id.hashCode()
        val quality = inputData.getString("quality")

        val pName = applicationContext.packageName
        mRemoteViews = RemoteViews(pName, R.layout.custom_download_layout)
        mRemoteViews.setTextViewText(R.id.ivFileName, filename)
        mRemoteViews.setTextViewText(R.id.ivPercentage, applicationContext.getString(R.string.waitUpdate))
        val max: Int = 100
        mRemoteViews.setProgressBar(R.id.ivProgressBar, max, 0, true)

        builder = NotificationCompat.Builder(applicationContext, "Vidmy_Downloader")
        builder.priority = NotificationCompat.PRIORITY_HIGH
        builder.setSmallIcon(R.drawable.ic_download)
        builder.color = ContextCompat.getColor(applicationContext, R.color.purplePrime)
        builder.setCustomContentView(mRemoteViews)
        builder.setOnlyAlertOnce(true)
        builder.setContentIntent(createPendingIntent(R.id.progressDownloadingScreen , "moveToProgressScreen"))
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        builder.setAutoCancel(true)

        // Posted once directly, then the same content becomes the foreground notice below.
        notificationManager?.notify(notificationId, builder.build())

        val notification = builder.build()

        val foregroundServiceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        // The data-sync service type is passed only on Android 13 and newer; older versions get 0.
        val foregroundInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ForegroundInfo(notificationId, notification, foregroundServiceType)
        } else {
            ForegroundInfo(notificationId, notification, 0)
        }
        // Promotes the worker to a foreground service so the polling loop keeps running while the
        // download lasts.
        setForeground(foregroundInfo)


        // Keeps the completed notification from being posted on every poll once progress has
        // reached 100.
        var completedShown = false
        while (true) {
            Log.d("NotificationWorkerClass", "doWork: downloading")
            delay(500)
            var shouldBreak = false
            // downloadId is required input; if it is missing or not numeric, !! or toInt throws
            // and the worker fails before any status is read.
            val status = DownloadUtils.checkCurrentStatus(id!!.toInt(), path)
            val bytesFetched = DownloadUtils.bytesFetched(id.toInt())
            val bytesTotal = DownloadUtils.bytesTotal(id.toInt())

            // These status codes end the polling; -1 also reports a failure
            when (status.toInt()) {
                -2, -3, 0 -> {
                    shouldBreak = true
                }

                -1 -> {
                    shouldBreak = true
                    showFailedNotification("$filename")
                }

                else -> {
                    if (bytesFetched != 0L && bytesTotal != 0L) {
                        // Converting to Double keeps the result from being 0 until the very end:
                        // 2,500,000 of 10,000,000 bytes gives 0.25 times 100, so 25.
                        val progress = ((bytesFetched.toDouble() / bytesTotal) * 100).toInt()
                        if (progress < 100){
                            mRemoteViews.setProgressBar(R.id.ivProgressBar, max, progress, false)
                            // The text multiplies before dividing in Long arithmetic, so it
                            // matches the bar: 2,500,000 times 100 divided by 10,000,000 is 25.
                            mRemoteViews.setTextViewText(R.id.ivPercentage, "${(bytesFetched * 100/ bytesTotal)}% Completed")
                            notificationManager?.notify(notificationId, builder.build())
                        }
                        else if (!completedShown) {
                            completedShown = true
                            showCompletedNotification(applicationContext, "$filename", id)
                        }
                    }
                }
            }

            if (shouldBreak) {
                break
            }

        }
        delay(500)

        val downloadId = "$id".toInt()
        // A task still held by the repository supplies its status directly; otherwise the status
        // comes from the fallback proxy.
        val runningTask = DownloadRepository.instance.get(downloadId)
        var status: Byte = if (runningTask == null) {
            (FallbackHolder.instance.proxy as StatusProxy).getStatus(downloadId)
        } else {
            runningTask.origin.status
        }

        // A status of 0 whose file is already on disk, under an existing storage directory, is
        // turned into -3 so the completion steps below run for it.
        if (null != path && status.toInt() == 0) {
            val context = AppContextHolder.appContext
            // Only an existing directory is cached; otherwise the check runs again.
            val cachedExists = StoragePaths.cachedExists?.takeIf { it } ?: run {
                val computed = StoragePaths.directoryFor(context).exists()
                StoragePaths.cachedExists = computed
                computed
            }
            if (cachedExists && File(path).exists()) status = -3
        }
        // Only -3 and 4 lead to marking the download done, notifying and scanning; every other
        // final status goes straight to cleanup.
        if (status.toInt() == -3 || status.toInt() == 4) {

            try {
                // The status update runs on its own IO scope and is not awaited, so the worker can
                // return before it finishes.
                CoroutineScope(Dispatchers.IO).launch {
                    updateDownloadStatus(id, status, context)
                }


                Log.d("poqwiepoqeiw", "doWork: quality: $quality")
                // A null quality becomes the text null, which lacks myp3, so such downloads take
                // the plain completion path.
                if (!"$quality".contains("myp3", true)) {
                    showCompletedNotification(applicationContext, "$filename", id!!)
                    val completedFileToScan = File("$path")
                    completedFileToScan.setLastModified(System.currentTimeMillis())

                } else {
                    // Both names swap every .mp4 for .mp3, so clip.mp4 becomes clip.mp3 for the
                    // output file and for the completed notification.
                    val scanPathName = "$filename".replace(".mp4", ".mp3")
                    val outputPath = "$path".replace(".mp4", ".mp3")
                    (10..88888).random()
                    // Reuses the worker's notification id, replacing the download progress notice
                    // with an indeterminate converting notice until the callback cancels it.
                    showProgressNotification(applicationContext, notificationId, filename)
                    Log.d("abcdefgh", "doWork: converting mp4 to mp3...")
                    convertMp4ToMp3("$path", outputPath, object :
                        ConversionCallback {
                        override fun onConversionCompleted(
                            success: Boolean, message: String
                        ) {
                            // On success the original mp4 is deleted and only the mp3 is scanned;
                            // on failure only the converting notice is removed and the mp4 stays.
                            if (success) {
                                notificationManager?.cancel(notificationId)
                                showCompletedNotification(
                                    applicationContext, "$scanPathName", id!!
                                )
                                val completedFileToScan = File("$path")
                                completedFileToScan.delete()
                                try {
                                    MediaScannerConnection.scanFile(
                                        applicationContext, arrayOf(outputPath), null, MediaScanListener()
                                    )
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                                Log.d("Conversion_completed_success", "true: ")
                            } else {
                                notificationManager?.cancel(notificationId)
                                Log.d("Conversion_completed_failed", "false: ")
                            }
                        }
                    })
                }
            } catch (e: Exception) {

            }

            //scan file
            val arrayOfPaths = arrayOf("$path")
            // Scan errors are only printed, so they never change the worker's result.
            try {
                MediaScannerConnection.scanFile(
                    applicationContext, arrayOfPaths, null, MediaScanListener()
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        try {
            try {
                // The id is cancelled twice, each time inside a catch, and any error is swallowed
                // so the return below is still reached.
                notificationManager?.cancel(notificationId)
            } catch (e: Exception) {
            }
            notificationManager?.cancel(notificationId)
        } catch (e: java.lang.Exception) {
        }
        // Success is returned for every outcome, including failed downloads and conversions, so
        // WorkManager never retries this work.
        return Result.success()
    }

}
