/*
 * Keeps one shared instance per process that turns download requests into stored task rows and
 * hands them to a DownloadController. Construction builds the controller, starts a background load
 * of stored tasks and registers a default-network callback for the Wi-Fi rule. createTasks waits
 * for that load, then prepares each request and stores it either as a new task or as a FAILED row.
 * It inserts the new rows, reads them back by id and passes them to the controller. resumeTasks
 * passes rows that are already stored, and getInstance builds the shared instance at most once
 * under a lock.
 */
package app

import android.net.ConnectivityManager
import androidx.work.WorkManager
import app.data.DownloadSource
import app.main.callbacks.WifiRuleCallback
import app.storage.DownloadPathResolver
import downloader.DownloaderSingleton
import files.PathUtils
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadRequest
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.ResolvedPath
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * The primary constructor is private; the no-argument constructor fills its three values from
 * DownloaderSingleton and is what getInstance calls.
 */
class DownloadManager2 private constructor(
    val repository: DownloadSource,
    val httpClient: OkHttpClient,
    workManager: WorkManager
) {
    /**
     * Assigned once in init and used by every path that adds tasks.
     */
    val controller: DownloadController
    /** The load of the stored tasks, which new tasks wait for. */
    private val restored: Job

    /**
     * Requires DownloaderSingleton.instance (the App) to be set; otherwise the !! throws
     * NullPointerException.
     */
    constructor() : this(
        DownloaderSingleton.repository,
        DownloaderSingleton.config!!.httpClient,
        WorkManager.getInstance(DownloaderSingleton.instance!!)
    )

    init {
        // The scope is not kept in a field, so restored is the only handle to the work launched on
        // it; SupervisorJob keeps a failing child from cancelling the scope.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        controller = DownloadController(
            DownloaderSingleton.config!!,
            DownloaderSingleton.instance!!,
            repository,
            workManager
        )
        // Reloads the stored tasks off the caller's thread (ClipboardDownloadCoroutine kind 11).
        restored = scope.launch { controller.restoreTasks() }
        // The Wi-Fi-only rule follows the default network (main/callbacks/BackgroundTasks kind 2).
        DownloaderSingleton.instance!!.getSystemService(ConnectivityManager::class.java)
            ?.registerDefaultNetworkCallback(WifiRuleCallback(controller))
    }

    /**
     * Each request yields exactly one row. For example, with three requests where the second
     * throws IOException, one FAILED row is inserted first, then two new rows are inserted, read
     * back and added to the controller.
     */
    suspend fun createTasks(requests: Array<DownloadRequest>) {
        if (requests.isEmpty()) return
        // A row stored before the load ended would be loaded as a stored task and started a second time.
        restored.join()
        val failedTasks = ArrayList<DownloadTaskEntity>()
        val newTasks = ArrayList<DownloadTaskEntity>()
        for (r in requests) {
            var failed = false
            // Declared outside the try so the failure branch can delete a temp file that was
            // created before the IOException.
            var tempFile: File? = null
            try {
                // Only IOException is caught here. Any other exception leaves createTasks before
                // either insert, so no row from this call is stored.
                val resolved: ResolvedPath = DownloadPathResolver.resolvePath(r, controller.config.finalDirectory, httpClient)
                val now = System.currentTimeMillis()
                val tempDir = File(DownloaderSingleton.instance!!.getCacheDir(), "downloads")
                // Created on demand so that createTempFile has an existing directory to write
                // into.
                if (!tempDir.exists()) tempDir.mkdirs()
                // Gives each task its own uniquely named file under cache/downloads, with the
                // "download_" prefix and ".tmp" suffix.
                tempFile = File.createTempFile("download_", ".tmp", tempDir)
                val tempPath = tempFile.getAbsolutePath()
                val isPrivate: Boolean = PathUtils.checkPath(
                    DownloaderSingleton.instance!!,
                    resolved.finalPath
                )
                newTasks.add(
                    DownloadTaskEntity(
                        url = r.url,
                        postUrl = r.baseUrl,
                        filePath = resolved.finalPath,
                        tempFilePath = tempPath,
                        fileName = resolved.fileName,
                        picUrl = r.picUrl,
                        createdTime = now,
                        updateTime = now,
                        type = r.type,
                        uid = r.uid,
                        source = r.source,
                        cover = r.cover,
                        duration = r.duration,
                        resolution = r.resolution,
                        extra = r.extra,
                        headers = r.headers,
                        tag = r.tag,
                        isPrivate = isPrivate,
                        fromFloating = r.fromFloating,
                        pairedAudioUrl = r.pairedAudioUrl
                    )
                )
            } catch (e: IOException) {
                failed = true
            }
            // A request that could not be prepared is still stored, marked as failed
            if (failed) {
                // The file is null when the failure came before createTempFile; otherwise the
                // half-prepared temp file is removed.
                tempFile?.delete()
                val now = System.currentTimeMillis()
                // A blank name, whether empty or only whitespace, is replaced by the app's
                // R.string.download text.
                var fn = r.fileName
                if (fn.isBlank()) {
                    fn = DownloaderSingleton.instance!!.getString(R.string.download)
                }
                // Failed rows have empty file paths and FAILED status, and they leave isPrivate
                // and pairedAudioUrl at the entity's defaults.
                failedTasks.add(
                    DownloadTaskEntity(
                        url = r.url,
                        postUrl = r.baseUrl,
                        filePath = "",
                        tempFilePath = "",
                        fileName = fn,
                        picUrl = r.picUrl,
                        status = DownloadStatus.FAILED,
                        createdTime = now,
                        updateTime = now,
                        type = r.type,
                        uid = r.uid,
                        source = r.source,
                        cover = r.cover,
                        duration = r.duration,
                        resolution = r.resolution,
                        extra = r.extra,
                        headers = r.headers,
                        tag = r.tag,
                        fromFloating = r.fromFloating
                    )
                )
            }
        }
        // Failed rows are stored before the new ones and are never passed to the controller.
        if (failedTasks.isNotEmpty()) {
            repository.insert(*failedTasks.toTypedArray())
        }
        if (newTasks.isEmpty()) return
        // The rows are read back by the ids that insert returns, so the controller gets them with
        // the ids the database assigned.
        val ids = repository.insert(*newTasks.toTypedArray())
        val dbTasks = repository.dao.findByIds(ids)
        // A null or empty lookup result adds nothing.
        if (!dbTasks.isNullOrEmpty()) {
            controller.addTasks(dbTasks)
        }
    }

    /**
     * Unlike createTasks, this does not join restored before handing the rows to the controller.
     */
    suspend fun resumeTasks(ids: LongArray) {
        if (ids.isEmpty()) return
        val tasks = repository.dao.findByIds(ids.toList())
        if (!tasks.isNullOrEmpty()) {
            controller.addTasks(tasks)
        }
    }

    companion object {
        /**
         * Volatile makes the unlocked first read in getInstance see a fully built instance;
         * JvmField exposes the value as a static field.
         */
        @Volatile
        @JvmField
        var instance: DownloadManager2? = null
        val lock = Any()

        /**
         * The second check inside synchronized stops two threads that both saw null from each
         * building an instance.
         */
        @JvmStatic
        fun getInstance(): DownloadManager2 =
            instance ?: synchronized(lock) { instance ?: DownloadManager2().also { instance = it } }
    }
}
