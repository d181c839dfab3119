/*
 * Looks up one download task by id through the worker's repository DAO, running a TaskQuery on its
 * Room database and returning the untyped result.
 */
package app.worker

import androidx.room.util.performSuspending
import app.download.tasks2.TaskQuery
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.work.DownloadWorker

suspend fun startDownloadJob(worker: DownloadWorker, taskId: Long): Any? {
    val repo = worker.taskRepository
    val dao = repo.dao
    // Read-only lookup, run outside a transaction
    return performSuspending(dao.db, true, false, TaskQuery(dao, taskId, 0))
}
