/*
 * Forwards status-only updates to the DAO, which callers also use directly for writes that carry
 * more fields.
 */
package app.download.task2

import app.download.model.DownloadStatus
import app.download.tasks2.DownloadTaskDao

class TaskRepository(val dao: DownloadTaskDao) {
    suspend fun updateStatus(
        taskId: Long,
        status: DownloadStatus
    ) {
        dao.updateStatus(taskId, status)
    }
}
