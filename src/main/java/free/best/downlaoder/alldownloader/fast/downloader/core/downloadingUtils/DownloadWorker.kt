/*
 * Runs one download as a WorkManager job: it reads the task's ids, path, title and quality from
 * the input data, shows a foreground notification, then polls the Aria task state every 500 ms.
 * Each poll maps the state to a status or progress update in the Room database and refreshes the
 * custom notification view. The loop ends when completeDownload or showCompletedNotification
 * clears isDownloading, or when a failure or cancel branch returns. The mutable fields are shared
 * between doWork and the helper methods. mRemoteViews and builder must be assigned in doWork
 * before showCompletedNotification reads them.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.downloadingUtils

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.room.Room
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import download.enqueue.ContextHolder
import com.arialyy.aria.core.Aria
import converter.extractAudioTrack
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.data.local.DownloadDatabase
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.DownloadStatus

/**
 * Coroutine worker whose fields hold per-run state that is filled in at the start of doWork.
 */
class DownloadWorker(private val appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {
    /**
     * The cast is nullable, so when the service is missing every notify and cancelAll call below
     * becomes a no-op.
     */
    private val notificationManager =
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    private var notificationId = 1522
    /**
     * Loop guard for the polling loop in doWork; completeDownload and showCompletedNotification
     * both set it to false.
     */
    private var isDownloading = true
    /**
     * Aria task id, passed to load() as a Long; -1 means the input carried no id, and doWork then
     * fails at once.
     */
    private var videoId = -1

    // Row id of the download task in the local database
    private var downloadId = -1L

    /**
     * Downloaded file path; on completion its timestamp is touched, or for mp3 quality it is the
     * source for the audio extraction.
     */
    private var filePath = ""
    /**
     * These two are lateinit and only assigned inside the id check in doWork, so
     * showCompletedNotification throws if it runs before that point.
     */
    private lateinit var mRemoteViews: RemoteViews
    private lateinit var builder: NotificationCompat.Builder
    private var title = ""
    private var quality = ""
    private val ariaWrapper: ContextHolder =
        ContextHolder(appContext)

    /**
     * Sets up the channel and foreground notification, then stays in the polling loop until a
     * terminal Aria state or completion ends it.
     */
    override suspend fun doWork(): Result {
        // Context carrying the language chosen in preferences, so that getString returns localized
        // text.
        val context = appContext.applyLocale()

        val channelId = "Vidmy_Downloader"

        // Channels exist only from Android O; the lookup means the channel is created once and
        // reused by later runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel: NotificationChannel? =
                notificationManager?.getNotificationChannel(channelId)
            if (notificationChannel == null) {
                val importance = NotificationManager.IMPORTANCE_LOW //Set the importance level
                val newNotificationChannel =
                    NotificationChannel(channelId, "TheNewChannel", importance)

                notificationManager?.createNotificationChannel(newNotificationChannel)
            }
        }
        Log.d("VIDEO_DOWNLOADER", "Work started")

        val isM3u8 =
            inputData.getBoolean("WORKER_IS_M3U8", false)
        // getString returns null for a missing key, and toString then turns that into the text
        // "null" rather than an empty string.
        filePath = inputData.getString("WORKER_PATH").toString()
        val downloadLink =
            inputData.getString("WORKER_URL") ?: ""
        val webUrl = inputData.getString("WORKER_WEB_URL") ?: ""
        title = inputData.getString("WORKER_TITLE").toString()
        val thumbnailLink =
            inputData.getString("WORKER_THUMBNAIL") ?: ""
        val tag = inputData.getString("WORKER_TAG") ?: ""
        val videoTitle = inputData.getString("WORKER_TITLE") ?: ""
        videoId = (inputData.getInt("WORKER_VIDEO_ID", -1))
        downloadId = (inputData.getLong("WORKER_ID", -1))
        val cookie = inputData.getString("WORKER_COOKIES") ?: ""
        quality = inputData.getString("WORKER_QUALITY").toString()

        // Ties the notification to this work request, so the progress updates and the foreground
        // info share one id.
        notificationId = this@DownloadWorker.id.hashCode()

        // Set to 2 when the task stops; the branches for states 5 and 6 compare against it before
        // logging.
        var counterFlag = 0

        // Both ids are required; without them the worker returns failure before calling
        // setForeground.
        if (videoId != -1 && downloadId != -1L) {
            // Clears any notifications this app already posted before the new progress
            // notification appears.
            notificationManager?.cancelAll()

            isDownloading = true
            mRemoteViews = RemoteViews(
                appContext.packageName,
                R.layout.custom_download_progress_notification_lyt
            )
            mRemoteViews.setTextViewText(R.id.nofLabel, title)

            mRemoteViews.setTextViewText(R.id.noti_desc, context.getString(R.string.downloading))
            // The bar stays indeterminate until the first running poll reports peer counts.
            mRemoteViews.setProgressBar(R.id.notifPg, 100, 0, true)

            val notificationIntent = Intent(appContext, MainActivity::class.java)
            notificationIntent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP)

            notificationIntent.putExtra("navigateToProgress", true)

            // The request code is random in 10..898, so concurrent workers mostly get separate
            // PendingIntents.
            val pendingIntent: PendingIntent =
                PendingIntent.getActivity(
                    appContext,
                    (10..898).random(),
                    notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )

            builder =
                NotificationCompat.Builder(
                    context,
                    channelId
                ).setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSmallIcon(R.drawable.ic_download_noti)
                    .setColor(appContext.getColor(R.color.red))
                    .setCustomContentView(mRemoteViews)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(pendingIntent)
                    .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                    .setAutoCancel(true)
            notificationManager?.notify(notificationId, builder.build())

            // From API 33 the foreground info declares the data-sync service type; older versions
            // pass 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                setForeground(
                    ForegroundInfo(
                        notificationId,
                        builder.build(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                    )
                )
            } else {
                setForeground(ForegroundInfo(notificationId, builder.build(), 0))
            }
        } else {
            Log.d("VIDEO_DOWNLOADER", "Work not Started because task id -> -1 ")
            return Result.failure()
        }

        // Polls every 500 ms; the only exits are a return inside the when, or a helper clearing
        // isDownloading.
        while (isDownloading) {
            delay(500)

            Log.d(
                "VIDEO_DOWNLOADER",
                "doWork: isDownloading.... state: ${
                    Aria.download(
                        ariaWrapper.context
                    ).load(videoId.toLong()).taskState
                }"
            )

            // Builds the shared Room instance lazily when nothing has created it yet; destructive
            // migration drops the stored tasks if the schema changes.
            if (DownloadDatabase.instance == null) {
                DownloadDatabase.instance = Room.databaseBuilder(
                    appContext.applicationContext,
                    DownloadDatabase::class.java,
                    "bestvideodownlaoderdatabasenew"
                ).fallbackToDestructiveMigration().build()
            }
            val downloadTaskDao = DownloadDatabase.instance!!.downloadTaskDao()

            // Chooses a branch from Aria's task state for this id; states not listed simply pass
            // through to the next poll.
            when (Aria.download(ariaWrapper.context).load(videoId.toLong()).taskState
            ) {

                // Marks the task FAILED and shows the final notification, which also clears
                // isDownloading, then ends the work as failed.
                0 -> {
                    Log.d("VIDEO_DOWNLOADER", "Task -> $videoId -> Failed")
                    downloadTaskDao.updateStatus(
                        downloadId,
                        DownloadStatus.FAILED
                    )
                    showCompletedNotification(context, title)
                    return Result.failure()
                }

                // Transfer finished. Without mp3 quality the task completes right away. With mp3
                // quality the path and title have every case-sensitive ".mp4" replaced, e.g.
                // "/d/clip.mp4" becomes "/d/clip.mp3", and the audio track is extracted to that
                // path.
                1 -> {
                    try {
                        val isMp3 = quality.toString().contains("mp3", true)

                        if (isMp3.not()) {
                            completeDownload(downloadId, title)
                            File(filePath).setLastModified(System.currentTimeMillis())
                        } else {// start conversion process
                            val oldPath = filePath
                            val newPath =
                                oldPath.replace(".mp4", ".mp3", ignoreCase = false)

                            val newTitle = title.replace(".mp4", ".mp3", ignoreCase = false)

                            try {
                                val trackIndex = (10..88888).random()
                                // Reuses notificationId, so the indeterminate converting
                                // notification replaces the custom progress view.
                                showProgressNotification(context, notificationId, title)

                                Log.d("abcdefgh", "doWork: converting mp4 to mp3...")

                                // completeDownload runs only from this callback, so the loop keeps
                                // polling until the extraction reports completion.
                                extractAudioTrack(oldPath, newPath) {
                                    completeDownload(downloadId, newTitle)
                                }
                            } catch (e: Exception) {
                                downloadTaskDao.updateStatus(
                                    downloadId,
                                    DownloadStatus.FAILED
                                )
                                showCompletedNotification(context, title)
                                return Result.failure()
                            }

                        }
                    } catch (e: Exception) {
                    }
                }

                // Marks the task PAUSED but keeps looping, so a resumed task moves back into the
                // running branch on a later poll.
                2 -> {
                    Log.d("VIDEO_DOWNLOADER", "Task -> $videoId -> Stopped")
                    downloadTaskDao.updateStatus(
                        downloadId, DownloadStatus.PAUSED
                    )
                    counterFlag = 2
                }

                // A waiting task needs no update; the loop just polls again.
                3 -> {//waiting
                }

                // Marks the task RUNNING on every poll, then derives progress from the HLS peer
                // counts.
                4 -> {//running
                    downloadTaskDao.updateStatus(
                        downloadId, DownloadStatus.RUNNING
                    )

                    Aria.download(ariaWrapper.context).load(videoId.toLong()).taskState

                    var progress: Long = 0
                    // Completed peers come from the m3U8 entity; when that lookup throws, progress
                    // stays at 0.
                    try {
                        progress = Aria.download(ariaWrapper.context)
                            .getDownloadEntity(videoId.toLong())
                            .m3U8Entity.completedPeer.size.toLong()

                    } catch (e: Exception) {

                    }
                    // The total peer count falls back to 0 when the entity or its m3U8 part is
                    // null.
                    val total =
                        Aria.download(ariaWrapper.context).getDownloadEntity(videoId.toLong())
                            ?.m3U8Entity?.peerNum?.toLong() ?: 0L

                    // The update is skipped only when both counts are 0. If progress is set but
                    // total is 0, the division throws and the catch below skips the update.
                    // Example: 30 of 120 peers gives 30*100/120 = 25%.
                    if (progress != 0L || total != 0L) {
                        try {
                            val perc: Int = (progress * 100 / total).toInt()
                            // Reaching 100% here completes a non-mp3 download without waiting for
                            // state 1.
                            if (perc >= 100 && !quality.contains("mp3", true)) {
                                completeDownload(downloadId, title)

                            } else {
                                // The bar's maximum is the peer total rather than 100, so it moves
                                // by segments.
                                mRemoteViews.setProgressBar(
                                    R.id.notifPg,
                                    total.toInt(),
                                    progress.toInt(),
                                    false
                                )
                                mRemoteViews.setTextViewText(
                                    R.id.noti_desc,
                                    "$perc% " + context.getString(R.string.progressComplete)
                                )

                                notificationManager?.notify(notificationId, builder.build())
                                // Stores the percent, the raw counts and the time, so the progress
                                // screen can show the same figures.
                                downloadTaskDao.updateProgress(
                                    perc,
                                    progress,
                                    total,
                                    System.currentTimeMillis(),
                                    downloadId
                                )
                            }
                        } catch (e: Exception) {

                        }
                    }

                    Log.i(
                        "VIDEO_DOWNLOADER",
                        "Task -> $videoId ->  Progress = ${progress.toInt()} / ${total.toInt()}"
                    )
                }

                // Both preparing states only log; the task keeps being polled.
                5 -> { //pre

                    if (counterFlag != 5) {
                        Log.d("VIDEO_DOWNLOADER", "doWork: pre processing work")
                    }
                }

                6 -> {
                    if (counterFlag != 6) {
                        Log.d("VIDEO_DOWNLOADER", "doWork: pre processing work")
                    }
                }

                // Marks the task CANCELED and returns failure without posting a final
                // notification.
                7 -> {
                    Log.d("VIDEO_DOWNLOADER", "Task -> $videoId -> Cancelled")
                    downloadTaskDao.updateStatus(
                        downloadId, DownloadStatus.CANCELED
                    )
                    return Result.failure()
                }
            }
        }

        // Reached only after completeDownload or showCompletedNotification has cleared
        // isDownloading.
        Log.d("VIDEO_DOWNLOADER", "doWork: Work Finished")


        return Result.success()
    }

    /**
     * Reads the "lang" preference, defaulting to the device language. It also sets the JVM default
     * locale as a side effect, then returns a new context with that locale and leaves the receiver
     * unchanged.
     */
    fun Context.applyLocale(): Context {
        val prefs = this.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)
        val langCode = prefs.getString("lang", Locale.getDefault().language) ?: ""
        val locale = Locale(langCode)
        Locale.setDefault(locale)

        val config = Configuration(this.resources.configuration)
        config.setLocale(locale)
        return this.createConfigurationContext(config)
    }

    /**
     * Posts a plain notification with an indeterminate bar under the given id, replacing whatever
     * that id showed before.
     */
    fun showProgressNotification(context: Context, id: Int, videoTitle: String) {
        val context = context.applyLocale()

        val channelId = "Vidmy_Downloader"

        val builder0 = NotificationCompat.Builder(context, channelId)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(R.drawable.ic_download_noti)
            .setColor(context.getColor(R.color.green)).setContentTitle(videoTitle)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setContentText(context.getString(R.string.progressRunning)).setProgress(100, 100, true)

        val notification0 = builder0.build()

        notificationManager?.notify(id, notification0)
    }

    /**
     * Ends the loop and plays the default notification sound. It then turns the shared builder
     * into the final notification: the progress bar is hidden and the description shows the title.
     */
    fun showCompletedNotification(context: Context, videoTitle: String) {
        isDownloading = false

        val context = context.applyLocale()
        val notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationRingtone = RingtoneManager.getRingtone(context, notificationUri)
        notificationRingtone.play()

        mRemoteViews.setViewVisibility(R.id.notifPg, View.GONE)
        mRemoteViews.setTextViewText(R.id.noti_desc, videoTitle)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)

        val notificationIntent = Intent(context, MainActivity::class.java)
        notificationIntent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                or Intent.FLAG_ACTIVITY_SINGLE_TOP)


        notificationIntent.putExtra(
            "navigateToProgress",
            true
        )

        val pendingIntent = PendingIntent.getActivity(
            context, (10..898).random(), notificationIntent, PendingIntent.FLAG_IMMUTABLE
        )
        builder.setContentIntent(pendingIntent)

        // The final notification is posted only when POST_NOTIFICATIONS is granted; without it the
        // sound still plays and the progress notification stays.
        with(NotificationManagerCompat.from(context)) {
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Cancels everything first and then posts under a fresh random id, so the final
                // notification is not tied to the foreground id.
                notificationManager?.cancelAll()

                notify(
                    (10..88888).random(),
                    builder.build()
                )
            }
        }

        Log.d(
            "VIDEO_DOWNLOADER",
            "Notification worker's working completed"
        )

    }

    /**
     * Clears isDownloading synchronously, so doWork leaves its loop on the next check. The status
     * update runs on the IO dispatcher in a new scope that is not tied to the worker. The finally
     * block posts the final notification whether or not the update succeeded. Only the title field
     * is shown there, and filename is used only in the log.
     */
    fun completeDownload(downloadId: Long, filename: String) {
        Log.d("VIDEO_DOWNLOADER", "completeDownload: filename: $filename, downloadID: $downloadId")
        isDownloading = false

        val context = appContext.applyLocale()

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // When the database instance is null, the safe calls skip the status update
                // without an error.
                DownloadDatabase.instance?.downloadTaskDao()?.updateStatus(
                    downloadId, DownloadStatus.COMPLETED
                )
            } catch (e: Exception) {
                Log.d("VIDEO_DOWNLOADER", "completeDownload: $e")
            } finally {
                showCompletedNotification(context, title)
            }
        }
    }

}
