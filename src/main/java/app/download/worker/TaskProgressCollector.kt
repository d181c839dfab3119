package app.download.worker

import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.work.DownloadWorker
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus

/**
 * Loads the task with the given id through the worker's repository.
 */
class TaskProgressCollector(
    private val worker: DownloadWorker,
    private val taskId: Long,
) {
    /**
     * Result may be null, so callers must handle a missing task for taskId.
     */
    suspend fun collect(): DownloadTaskEntity? {
        return worker.taskRepository.dao.findById(taskId)
    }

    /** The task's stored status, which the engine polls to pause or cancel a running transfer. */
    suspend operator fun invoke(): DownloadStatus? = collect()?.status
}
