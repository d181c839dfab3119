package app

import android.content.Context
import android.media.MediaMetadataRetriever
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.config.DownloaderConfig
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.m3u8.DownloadWorkerM3u8
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.work.DownloadWorker
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadTypes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.data.DownloadSource
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The download queue: tasks wait in [queuedTasks] until a slot of config.maxConcurrentDownloads is
 * free, then run as a WorkManager job each (DownloadWorker, or DownloadWorkerM3u8 for m3u8 tasks), unique work named by the task id.
 * The workers report back through [updateProgress] and [updateStatus].
 */
class DownloadController(
    val config: DownloaderConfig,
    val context: Context,
    val source: DownloadSource,
    val workManager: WorkManager
) {
    val mutex = Mutex()
    val queuedTasks = ConcurrentLinkedQueue<DownloadTaskEntity>()
    val activeTasks = ConcurrentHashMap<Long, DownloadTaskEntity>()
    val pausedTasks = ConcurrentHashMap<Long, DownloadTaskEntity>()
    /** Work request id of each running task. */
    val downloadJobs = ConcurrentHashMap<Long, UUID>()
    /** Tasks asked to resume while their pause was still in flight. */
    val resumeRequestedIds: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    /** Tasks found RUNNING in the store after a restart and queued again. */
    val requeuedIds: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    /** Ids picked in the downloads list for a batch action (cancelTasks/deleteTasks drop them). */
    val pendingIds: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    /** Wi-Fi-only rule (main/callbacks/BackgroundTasks kind 2): ids paused while Wi-Fi was missing, resumed when it is back. */
    val waitingForWifi: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    @Volatile
    var isNetworkAllowed: Boolean = true
    /** Scope of the batch actions that screens launch (BatchSuspendAction, deleteTasks). */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /** Every tracked task (queued, running, paused), republished by [notifyChanged]. */
    val tasksFlow = MutableStateFlow<List<DownloadTaskEntity>>(emptyList())

    fun notifyChanged() {
        tasksFlow.value = (queuedTasks + activeTasks.values + pausedTasks.values).sortedBy { it.id }
    }

    /** Drops a cancelled or deleted task from memory and removes its temp files. */
    fun cancelEntity(entity: DownloadTaskEntity) {
        queuedTasks.removeAll { it.id == entity.id }
        activeTasks.remove(entity.id)
        pausedTasks.remove(entity.id)
        downloadJobs.remove(entity.id)
        resumeRequestedIds.remove(entity.id)
        clearPersistedState(entity)
    }

    /** Queues the tasks (new or resumed) and starts as many as there are free slots. */
    suspend fun addTasks(tasks: List<DownloadTaskEntity>) {
        mutex.withLock {
            for (task in tasks) {
                if (activeTasks.containsKey(task.id)) {
                    resumeRequestedIds.add(task.id)
                    continue
                }
                if (queuedTasks.any { it.id == task.id }) continue
                pausedTasks.remove(task.id)
                task.status = DownloadStatus.QUEUED
                queuedTasks.add(task)
                source.updateStatus(task.id, DownloadStatus.QUEUED)
            }
        }
        processQueue()
    }

    suspend fun processQueue() {
        QueueStarter(this).run()
    }

    suspend fun scheduleNext() {
        processQueue()
    }

    /** Runs under [mutex] from QueueStarter: marks the task RUNNING and enqueues its worker. */
    suspend fun startTask(task: DownloadTaskEntity) {
        source.updateStatus(task.id, DownloadStatus.RUNNING)
        val request = if (task.type == DownloadTypes.M3U8) {
            OneTimeWorkRequest.Builder(DownloadWorkerM3u8::class.java)
                .setInputData(
                    workDataOf(
                        "db_task_id" to task.id,
                        "Url" to task.url,
                        "path" to task.filePath,
                        "filename" to task.fileName,
                        "cookies" to task.headers["Cookie"],
                        "referer" to task.headers["Referer"],
                        "user_agent" to task.headers["User-Agent"],
                        "paired_audio_url" to task.pairedAudioUrl,
                        "extract_audio" to task.extractAudio
                    )
                )
                .addTag(task.id.toString())
                .build()
        } else {
            OneTimeWorkRequest.Builder(DownloadWorker::class.java)
                .setInputData(workDataOf("TASK_ID" to task.id))
                .addTag(task.id.toString())
                .build()
        }
        downloadJobs[task.id] = request.id
        // A task resumed while its paused worker is still finishing runs right after that worker.
        workManager.enqueueUniqueWork(task.id.toString(), ExistingWorkPolicy.APPEND_OR_REPLACE, request)
    }

    fun isTaskActive(taskId: Long): Boolean = activeTasks.containsKey(taskId)

    /** Progress of a running task, kept on the task and in the store. */
    suspend fun updateProgress(progress: Int, taskId: Long, downloadedBytes: Long, totalBytes: Long) {
        activeTasks[taskId]?.let {
            it.progress = progress
            it.downloadedBytes = downloadedBytes
            it.totalBytes = totalBytes
        }
        source.dao.updateProgress(taskId, progress, downloadedBytes, totalBytes, System.currentTimeMillis())
    }

    suspend fun updateStatus(
        taskId: Long,
        status: DownloadStatus,
        filePath: String? = null,
        errorMessage: String? = null
    ) {
        TaskStatusUpdater(this, status, taskId, filePath, errorMessage).invoke()
    }

    /**
     * Called under [mutex]. A queued task is moved to the paused ones; a running one gets PAUSED in
     * the store, which its worker reads and stops on.
     */
    suspend fun pauseTask(taskId: Long) {
        val queued = queuedTasks.find { it.id == taskId }
        if (queued != null) {
            queuedTasks.remove(queued)
            queued.status = DownloadStatus.PAUSED
            pausedTasks[taskId] = queued
        }
        resumeRequestedIds.remove(taskId)
        if (queued != null || activeTasks.containsKey(taskId)) {
            source.updateStatus(taskId, DownloadStatus.PAUSED)
        }
    }

    /** Called under [mutex]: a paused task goes back to the queue; one still pausing resumes once paused. */
    suspend fun resumeTask(taskId: Long) {
        val task = pausedTasks.remove(taskId)
        if (task != null) {
            task.status = DownloadStatus.QUEUED
            queuedTasks.add(task)
            source.updateStatus(taskId, DownloadStatus.QUEUED)
        } else if (activeTasks.containsKey(taskId)) {
            resumeRequestedIds.add(taskId)
        }
    }

    /**
     * Loads the stored tasks that are not tracked yet: QUEUED ones are queued, RUNNING ones (cut off
     * by the end of the process) are queued again, PAUSED ones wait; then the queue starts. Under
     * [mutex], so a task that addTasks queues meanwhile is not loaded a second time, and the stored
     * ones still load when a new download came first.
     */
    suspend fun restoreTasks() {
        mutex.withLock {
            for (entity in source.dao.readAll()) {
                if (queuedTasks.any { it.id == entity.id } || activeTasks.containsKey(entity.id) || pausedTasks.containsKey(entity.id)) continue
                when (entity.status) {
                    DownloadStatus.QUEUED -> queuedTasks.add(entity)
                    DownloadStatus.RUNNING -> {
                        entity.status = DownloadStatus.QUEUED
                        requeuedIds.add(entity.id)
                        queuedTasks.add(entity)
                    }
                    DownloadStatus.PAUSED -> pausedTasks[entity.id] = entity
                    else -> Unit
                }
            }
        }
        processQueue()
    }

    /**
     * Not under [mutex]: the task leaves every list, is CANCELED in the store and its work is cancelled; then
     * the queue starts the next task (the worker's own CANCELED update finds the task no longer active).
     */
    suspend fun cancelTask(taskId: Long) {
        queuedTasks.removeAll { it.id == taskId }
        pausedTasks.remove(taskId)
        resumeRequestedIds.remove(taskId)
        val task = activeTasks.remove(taskId)
        downloadJobs.remove(taskId)
        source.updateStatus(taskId, DownloadStatus.CANCELED)
        workManager.cancelUniqueWork(taskId.toString())
        task?.let { clearPersistedState(it) }
        processQueue()
    }

    /** Removes what a finished or cancelled task left in the cache: its temp and part files. */
    fun clearPersistedState(task: DownloadTaskEntity) {
        if (task.tempFilePath.isBlank() || task.tempFilePath == task.filePath) return
        val temp = File(task.tempFilePath)
        temp.delete()
        for (i in 0 until 4) File(temp.parentFile, "${temp.name}.part$i").delete()
    }

    /** Stores the duration of a finished media file. */
    suspend fun handleCompletedFile(filePath: String, taskId: Long) {
        val duration = runCatching {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(filePath)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
            } finally {
                retriever.release()
            }
        }.getOrNull() ?: return
        source.dao.updateDuration(taskId, duration)
    }
}
