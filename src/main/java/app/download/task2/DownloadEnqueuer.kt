/*
 * Turns download requests into stored task rows and passes the stored ones to a scheduler. The
 * constructor takes the repository and HTTP client from AppHolder, builds a DownloadScheduler,
 * registers a notification channel on newer Android, and launches a background block on an IO
 * scope. enqueue resolves each request's final path, reserves a temp file in the app cache, and
 * sorts requests into successful and failed entities. Failed ones are only inserted, while
 * successful ones are inserted, re-read by their new ids and handed to the scheduler.
 */
package app.download.task2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import com.applovin.impl.J0_2
import core.AppHolder
import coroutines.CoroutineBuilders
import coroutines.MainDispatchers
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.model.DownloadRequest
import http.HttpClient
import app.dispatch.SuspendLambdaDispatcher
import notifications.NotificationChannels
import app.download.naming.FileNameResolver
import status.DownloadStatus
import work.WorkScheduler
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * DownloadEnqueuer:
 * - creates a .tmp file per request; deletes it on failure.
 * - stores requests that could not be resolved as failed tasks.
 * - creates the notification channel.
 */
class DownloadEnqueuer {
    private val repository: TaskRepository
    private val httpClient: HttpClient
    private val scheduler: DownloadScheduler
    private val listeners: CopyOnWriteArrayList<DownloadStartListener>

    init {
        val taskRepository = AppHolder.repository
        val client = AppHolder.config.httpClient
        val workManager = WorkScheduler.getInstance(AppHolder.app!!)
        repository = taskRepository
        httpClient = client
        // The scope pairs the IO dispatcher with a supervisor job; it is kept only as a local and
        // used solely for the launch at the end of init.
        val scope = CoroutineBuilders.createScope(MainDispatchers.io + CoroutineBuilders.newSupervisorJob())
        scheduler = DownloadScheduler(AppHolder.config, repository, workManager)

        val context: Context = AppHolder.app!!
        // NotificationChannel and createNotificationChannel exist only from API 26, so older
        // devices skip channel setup entirely.
        if (Build.VERSION.SDK_INT >= 26) {
            J0_2.B()
            val channel: NotificationChannel = NotificationChannels.createChannel()
            NotificationChannels.configure(channel)
            NotificationChannels.applyDefaults(channel)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        // listeners is assigned before the launch, so it is already set when the launched block,
        // which receives this, starts running.
        listeners = CopyOnWriteArrayList()
        CoroutineBuilders.launch(scope, block = SuspendLambdaDispatcher(this, null, 19))
    }

    /**
     * An empty array returns before any DAO access. Any exception other than IOException escapes
     * the loop, so the whole batch is abandoned with nothing inserted, since all inserts happen
     * after the loop.
     */
    suspend fun enqueue(requests: Array<DownloadRequest>) {
        if (requests.isEmpty()) return

        val workgroupDao = repository.dao

        val failedEntities = mutableListOf<DownloadTaskEntity>()
        val successfulEntities = mutableListOf<DownloadTaskEntity>()

        requests.forEach { req ->
            var tmpCreated: File? = null
            try {
                val finalDir = scheduler.config.finalDirectory
                val res = FileNameResolver.resolvePath(req, finalDir, httpClient)

                // The mkdirs result is not checked. If the directory still does not exist,
                // createTempFile throws IOException, and the request is recorded as failed.
                val tempDir = File(AppHolder.app!!.cacheDir, "downloads")
                if (!tempDir.exists()) tempDir.mkdirs()
                val tempFile = File.createTempFile("download_", ".tmp", tempDir)
                // tmpCreated is set only after createTempFile succeeds, so the catch deletes only
                // a file that this iteration created.
                tmpCreated = tempFile
                val now = System.currentTimeMillis()
                successfulEntities.add(
                    DownloadTaskEntity(
                        url = req.url,
                        filePath = res.finalPath,
                        tempPath = tempFile.absolutePath,
                        originName = res.fileName,
                        imageUrl = req.picUrl,
                        createdAt = now,
                        updatedAt = now,
                        type = req.type,
                        uid = req.uid,
                        source = req.source,
                        cover = req.cover,
                        duration = req.duration,
                        resolution = req.resolution,
                        extra = req.extra,
                        headers = req.headers,
                        tag = req.tag
                    )
                )
            } catch (e: IOException) {
                Log.d("Downloader", "enqueue: Failed to resolve/reserve filename for ${req.url}: ${e.message}")
                tmpCreated?.delete()
                val now = System.currentTimeMillis()
                // Failed rows get empty file and temp paths and an explicit FAILED status.
                // Successful rows leave status to the entity's default.
                failedEntities.add(
                    DownloadTaskEntity(
                        url = req.url,
                        filePath = "",
                        tempPath = "",
                        originName = req.fileName.ifBlank { "unknown file" }, // Placeholder name
                        imageUrl = req.picUrl,
                        status = DownloadStatus.FAILED,
                        createdAt = now, updatedAt = now,
                        type = req.type,
                        uid = req.uid,
                        source = req.source,
                        cover = req.cover,
                        duration = req.duration,
                        resolution = req.resolution,
                        extra = req.extra,
                        headers = req.headers,
                        tag = req.tag
                    ))
            }
        }
        // Failed rows are inserted first and are never scheduled. For example, with 3 requests
        // where 1 throws, there is one insert of 1 failed row, then one insert of 2 rows, and only
        // those 2 may be scheduled.
        if (failedEntities.isNotEmpty()) {
            workgroupDao.insertTasksAndGetIds(failedEntities.toTypedArray())
        }
        if (successfulEntities.isEmpty()) return
        val tasksWithIds = workgroupDao.insertTasksAndGetIds(successfulEntities.toTypedArray())
        // The inserted rows are re-read by the ids that the insert returned. The scheduler is
        // called only when that lookup yields at least one task.
        val finalTasksForWorker = workgroupDao.getTasksForScheduling(tasksWithIds)
        if (finalTasksForWorker.isNotEmpty()) {
            scheduler.scheduleTasksForWorker(finalTasksForWorker)
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: DownloadEnqueuer? = null
    }
}
