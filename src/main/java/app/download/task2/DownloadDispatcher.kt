/*
 * Tracks download tasks in three in-memory collections (a pending queue, an active map and a
 * paused map) and moves tasks from pending to active up to the configured concurrency limit,
 * starting a WorkManager job for each. A status update removes the task from the active map, emits
 * it on eventFlow, persists it through the repository, and then triggers another sync so the freed
 * slot is filled. Inside this class the active set changes only under one mutex. After each change
 * the combined, id-sorted list is pushed to tasksFlow, and other classes in the package change the
 * collections directly before calling publishTasks and launchSyncJob.
 */
package app.download.task2

import android.util.Log
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.download.model.DownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.model.DownloaderConfig
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.work.DownloadWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class DownloadDispatcher(
    private val config: DownloaderConfig,
    val repository: TaskRepository,
    private val workManager: WorkManager
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later syncs and status
     * updates still run.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val mutex = Mutex()

    val pendingQueue = ConcurrentLinkedQueue<DownloadTaskEntity>()
    val activeTasks = ConcurrentHashMap<Long, DownloadTaskEntity>()
    val pausedTasks = ConcurrentHashMap<Long, DownloadTaskEntity>()
    val tasksFlow = MutableStateFlow<List<DownloadTaskEntity>>(emptyList())

    /**
     * With no replay or buffer, an event emitted while nobody is collecting is dropped.
     */
    private val eventChannel = MutableSharedFlow<DownloadTaskEntity>()
    val eventFlow = eventChannel.asSharedFlow()
    var lastPollTime: Long = 0L
    private val pollIntervalMs = 1_000L

    fun launchSyncJob() {
        scope.launch {
            syncTasks()
        }
    }

    private suspend fun syncTasks() {
        mutex.withLock {
            // Fills only free slots: with a limit of 3, 1 active and 5 pending, two tasks move and
            // 3 stay pending; the loop also ends early once the queue is empty.
            while (activeTasks.size < config.maxConcurrentDownloads) {
                val task = pendingQueue.poll() ?: break
                activeTasks[task.id] = task
                enqueueWorker(task)
            }
        }
        // Publishing happens after the lock is released, so readers see the collections once the
        // moves are done.
        publishTasks()
    }

    fun updateTaskStatus(
        taskId: Long,
        status: DownloadStatus,
        filePath: String? = null,
        errorMessage: String? = null
    ) {
        scope.launch {
            var updatedTask: DownloadTaskEntity? = null
            mutex.withLock {
                val now = System.currentTimeMillis()
                // An id that is not active leaves the lock with updatedTask still null, so the
                // rest of this launch is skipped.
                val task = activeTasks.remove(taskId) ?: return@withLock
                updatedTask = task
                task.status = status
                // Only the emitted copy carries the new updatedAt; the entity kept in memory is
                // not restamped.
                eventChannel.emit(task.copy(updatedAt = now))
                // Each status is persisted in its own way, keyed by the status ordinal.
                when (status.ordinal) {
                    2, 5 -> repository.updateStatus(taskId, status)
                    // Without filePath only the status is written.
                    3 -> if (filePath != null) {
                        repository.dao.updateStatusAndPath(taskId, status, now, filePath)
                    } else {
                        repository.updateStatus(taskId, status)
                    }
                    4 -> repository.dao.updateStatus(taskId, status, errorMessage, System.currentTimeMillis())
                }
            }
            val task = updatedTask ?: return@launch
            // Tasks whose status ordinal falls in 3 through 5 also have their files cleaned up.
            if (task.status.ordinal in 3..5) {
                cleanupFiles(task)
            }
            publishTasks()
            // Resyncing lets a pending task take the slot this removal freed.
            launchSyncJob()
        }
    }

    fun publishTasks() {
        // The list is sorted by id, so the order of concatenation does not matter, and a task held
        // in two collections appears twice.
        tasksFlow.value = (pendingQueue + activeTasks.values + pausedTasks.values).sortedBy { it.id }
    }

    private fun cleanupFiles(task: DownloadTaskEntity) {
        try {
            val tempFile = File(task.tempFilePath)
            // The temp file is always removed, but the main file only when it is empty, so any
            // written output is kept.
            if (tempFile.exists()) tempFile.delete()

            val mainFile = File(task.filePath)
            if (mainFile.exists() && mainFile.length() == 0L) {
                mainFile.delete()
            }
        } catch (e: Exception) {
            Log.d("DownloadDispatcher", "cleanupTaskFiles: $e")
        }
    }

    private suspend fun enqueueWorker(task: DownloadTaskEntity) {
        // The task is marked RUNNING in storage before its worker is enqueued.
        repository.updateStatus(task.id, DownloadStatus.RUNNING)
        val request = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
            .setInputData(
                workDataOf("TASK_ID" to task.id)
            )
            .addTag(task.id.toString())
            .build()

        // KEEP with the task id as the unique name means a second request is ignored while work
        // for that id is still pending or running.
        workManager.enqueueUniqueWork(task.id.toString(), ExistingWorkPolicy.KEEP, request)
    }
}
