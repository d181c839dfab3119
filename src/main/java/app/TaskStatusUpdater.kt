/*
 * Applies a finishing or pause status for one download task to the controller's shared collections
 * and to the repository. All of this runs under the controller's mutex, so the queue, active,
 * paused and job maps change together. A task that is not active is only removed from the queue
 * and its stored row updated. An active task's in-memory entity is also changed, analytics are
 * logged and, on completion, a reminder is scheduled. After the lock is released, and only for an
 * active task, persisted state is cleared for completed or canceled tasks, the queue is advanced,
 * and a completed file is handed off on the IO dispatcher.
 */
package app

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.util.AnalyticsUtils
import free.best.downlaoder.alldownloader.fast.downloader.core.notification.DownloadReminderWorker
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class TaskStatusUpdater(
    private val manager: DownloadController,
    private val status: DownloadStatus,
    private val taskId: Long,
    private val filePath: String?,
    private val errorMessage: String?
) {
    suspend operator fun invoke() {
        // Set inside the lock only when the task was active; if it is still null afterwards, every
        // post-lock step is skipped.
        var updatedTask: DownloadTaskEntity? = null
        manager.mutex.withLock {
            val now = System.currentTimeMillis()
            // Any status other than PAUSED drops a pending resume request; PAUSED keeps it so the
            // paused branch below can requeue the task.
            if (status != DownloadStatus.PAUSED) {
                manager.resumeRequestedIds.remove(taskId)
            }
            val queue = manager.queuedTasks
            val repository = manager.source
            // The job entry is removed whatever the status, so the controller stops tracking a
            // running job for this id.
            manager.downloadJobs.remove(taskId)
            val task = manager.activeTasks.remove(taskId)
            // With no active entity, the task may still be waiting in the queue, so it is removed
            // there and only its stored row is updated; statuses outside the listed cases change
            // nothing.
            if (task == null) {
                queue.removeAll { it.id == taskId }
                when (status) {
                    DownloadStatus.COMPLETED -> {
                        // Without a path, completion is stored as a plain status change with no
                        // file location.
                        if (filePath != null) {
                            repository.dao.markCompleted(
                                taskId,
                                status,
                                filePath,
                                now
                            )
                        } else {
                            repository.updateStatus(taskId, status)
                        }
                    }

                    DownloadStatus.PAUSED,
                    DownloadStatus.CANCELED -> {
                        repository.updateStatus(taskId, status)
                    }

                    DownloadStatus.FAILED -> {
                        repository.updateStatusWithError(taskId, status, errorMessage)
                    }

                    else -> Unit
                }
            } else {
                updatedTask = task
                task.status = status
                when (status) {
                    DownloadStatus.COMPLETED -> {
                        AnalyticsUtils.logEvent("download_success")
                        // A single unique work name with REPLACE means each completion restarts
                        // the one-hour delay instead of stacking several reminders.
                        val reminderRequest = OneTimeWorkRequestBuilder<DownloadReminderWorker>()
                            .setInitialDelay(1L, TimeUnit.HOURS)
                            .build()
                        val workManager =
                            WorkManager.getInstance(manager.context.applicationContext)
                        workManager.enqueueUniqueWork(
                            "download_reminder",
                            ExistingWorkPolicy.REPLACE,
                            reminderRequest
                        )
                        if (filePath != null) {
                            // Progress is forced to 100 only when the total size is known, so a
                            // download of unknown size keeps its stored byte counts.
                            if (task.totalBytes > 0L) {
                                repository.dao.updateProgress(
                                    taskId,
                                    100,
                                    task.downloadedBytes,
                                    task.totalBytes,
                                    now
                                )
                            }
                            repository.dao.markCompleted(
                                taskId,
                                status,
                                filePath,
                                now
                            )
                        } else {
                            repository.updateStatus(taskId, status)
                        }
                    }

                    DownloadStatus.PAUSED -> {
                        // A resume requested while pausing puts the task straight back into the queue
                        if (manager.resumeRequestedIds.remove(taskId)) {
                            // The entity is reset to QUEUED before it is requeued, so the status
                            // checks after the lock see QUEUED and neither clear persisted state
                            // nor hand off a file.
                            task.status = DownloadStatus.QUEUED
                            queue.add(task)
                            repository.updateStatus(taskId, DownloadStatus.QUEUED)
                        } else {
                            repository.updateStatus(taskId, status)
                            // Keeping the entity in pausedTasks lets a later resume reuse it.
                            manager.pausedTasks[taskId] = task
                        }
                    }

                    DownloadStatus.FAILED -> {
                        AnalyticsUtils.logEvent("download_failed")
                        repository.updateStatusWithError(taskId, status, errorMessage)
                    }

                    DownloadStatus.CANCELED -> {
                        repository.updateStatus(taskId, status)
                    }

                    else -> Unit
                }
            }
        }

        // Returning here also skips processQueue, so updating an inactive task never advances the
        // queue.
        val task = updatedTask ?: return
        if (task.status == DownloadStatus.COMPLETED || task.status == DownloadStatus.CANCELED) {
            manager.clearPersistedState(task)
        }
        // Called outside the lock, after any requeue from a resume-while-pausing, so the queue is
        // advanced only once this task's state is settled.
        manager.processQueue()
        if (task.status == DownloadStatus.COMPLETED && filePath != null) {
            val id = task.id
            // The file is handled on the IO dispatcher with the id taken from the entity, only
            // after the queue has been advanced.
            withContext(Dispatchers.IO) {
                manager.handleCompletedFile(filePath, id)
            }
        }
    }
}
