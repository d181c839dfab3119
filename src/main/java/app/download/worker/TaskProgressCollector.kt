package app.download.worker

import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.work.DownloadWorker
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity

/**
 * Loads the task with the given id through the worker's repository.
 */
internal class TaskProgressCollector(
    private val worker: DownloadWorker,
    private val taskId: Long,
) {
    /**
     * Result may be null, so callers must handle a missing task for taskId.
     */
    suspend fun collect(): DownloadTaskEntity? {
        return worker.taskRepository.repository.awaitTask(taskId)
    }
}
