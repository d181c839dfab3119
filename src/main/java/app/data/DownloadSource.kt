package app.data

import app.download.db.DownloadTaskDao
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus

/**
 * The download engine's store of tasks: the download_tasks DAO plus the few status writes the
 * engine and the workers make.
 */
class DownloadSource(val dao: DownloadTaskDao) {

    /** Stores the tasks and returns the ids the database gave them, in order. */
    suspend fun insert(vararg tasks: DownloadTaskEntity): List<Long> = dao.insertAll(tasks)

    suspend fun updateStatus(taskId: Long, status: DownloadStatus) {
        dao.updateStatus(taskId, status)
    }

    suspend fun updateStatusWithError(taskId: Long, status: DownloadStatus, errorMessage: String?) {
        dao.updateStatusWithError(taskId, status, errorMessage, System.currentTimeMillis())
    }

    suspend fun getStatus(taskId: Long): DownloadStatus? = dao.getStatus(taskId)
}
