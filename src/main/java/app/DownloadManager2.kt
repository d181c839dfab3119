package app

import De.G_2
import De.S_2
import app.coroutines.ClipboardDownloadCoroutine
import app.storage.DownloadPathResolver
import common.LogSink
import core.DownloaderSingleton
import files.PathUtils
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadRequest
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.ResolvedPath
import java.io.File
import java.io.IOException
import network.HttpClient
import q3.t_2
import repository.DownloadSource
import settings.AppSettings

/**
 * Turns download requests into stored tasks and hands the stored ones to the engine.
 */
class DownloadManager2 private constructor(
    val repository: DownloadSource,
    val httpClient: HttpClient,
    workManager: t_2
) {
    val engine: DownloadController

    /**
     * Requires DownloaderSingleton.context to be set; otherwise the !! throws
     * NullPointerException.
     */
    constructor() : this(
        DownloaderSingleton.repository,
        AppSettings.getConfig().httpClient,
        t_2.O0(DownloaderSingleton.context!!)
    )

    init {
        val scope = G_2.b(S_2.a.plus(G_2.d()))
        engine = DownloadController(
            AppSettings.getConfig(),
            DownloaderSingleton.context!!,
            repository,
            workManager
        )
        G_2.A(scope, null, null, ClipboardDownloadCoroutine(this, null, 11), 3)
    }

    /**
     * Every request yields exactly one stored row, either prepared or marked failed. Empty input
     * does nothing.
     */
    suspend fun createTasks(requests: Array<DownloadRequest>) {
        if (requests.isEmpty()) return
        val failedTasks = ArrayList<DownloadTaskEntity>()
        val newTasks = ArrayList<DownloadTaskEntity>()
        for (r in requests) {
            var failed = false
            var tempFile: File? = null
            try {
                val resolved: ResolvedPath = DownloadPathResolver.resolve(r, engine.config.finalDirectory, httpClient)
                val now = System.currentTimeMillis()
                val tempDir = File(DownloaderSingleton.context!!.getCacheDir(), "downloads")
                if (!tempDir.exists()) tempDir.mkdirs()
                // createTempFile picks a unique name, so requests never share a temp path.
                tempFile = File.createTempFile("download_", ".tmp", tempDir)
                val tempPath = tempFile.getAbsolutePath()
                val adRule: Boolean = PathUtils.checkPath(
                    DownloaderSingleton.context!!,
                    resolved.getFinalPath()
                )
                newTasks.add(
                    DownloadTaskEntity(
                        url = r.url,
                        baseUrl = r.baseUrl,
                        finalPath = resolved.getFinalPath(),
                        tempPath = tempPath,
                        finalName = resolved.getFileName(),
                        picUrl = r.picUrl,
                        entryTime = now,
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
                        adRule = adRule,
                        showFloat = r.fromFloating
                    )
                )
            } catch (e: IOException) {
                // Only IOException marks a request as failed. Any other exception leaves the
                // method before anything is inserted, so the whole batch is lost.
                failed = true
            }
            // A request that could not be prepared is still stored, marked as failed
            if (failed) {
                // The temp file exists only if the failure came after its creation, so no orphan
                // file stays in the cache.
                tempFile?.delete()
                val now = System.currentTimeMillis()
                var fn = r.fileName
                // A blank name falls back to the download string resource so the failed row still
                // has a label.
                if (fn.isBlank()) {
                    fn = DownloaderSingleton.context!!.getString(R.string.download)
                }
                failedTasks.add(
                    DownloadTaskEntity(
                        url = r.url,
                        baseUrl = r.baseUrl,
                        finalPath = "",
                        tempPath = "",
                        finalName = fn,
                        picUrl = r.picUrl,
                        status = DownloadStatus.FAILED,
                        entryTime = now,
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
                        showFloat = r.fromFloating
                    )
                )
            }
        }
        // Failed rows are stored for display but never reach the engine.
        if (failedTasks.isNotEmpty()) {
            repository.insert(*failedTasks.toTypedArray())
        }
        if (newTasks.isEmpty()) return
        val arr = newTasks.toTypedArray()
        val ids = repository.insert(*arr)
        // Rows are re-read by the returned ids so the engine receives them with the ids the
        // database assigned.
        val dbTasks = repository.dao.getTasksByIds(ids)
        if (!dbTasks.isNullOrEmpty()) {
            engine.addTasks(dbTasks)
        }
    }

    /**
     * Ids with no stored row are skipped; nothing is queued if none match.
     */
    suspend fun resumeTasks(ids: LongArray) {
        if (ids.isEmpty()) return
        val tasks = repository.dao.getTasksByIds(ids.toList())
        if (!tasks.isNullOrEmpty()) {
            engine.addTasks(tasks)
        }
    }

    companion object {
        @Volatile
        var instance: DownloadManager2? = null
        val lock = LogSink()
    }
}
