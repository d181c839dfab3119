/*
 * Returns each listed paused task to the tail of the pending queue as QUEUED and persists that
 * status, ignoring ids not in the paused map; the final sync may start them at once if slots are
 * free.
 */
package app.download.task2

import app.download.model.DownloadStatus

class TaskQueuer(
    private val taskIds: List<Long>,
    private val dispatcher: DownloadDispatcher
) {
    suspend fun queue() {
        taskIds.forEach { taskId ->
            val task = dispatcher.pausedTasks.remove(taskId)
            if (task != null) {
                task.status = DownloadStatus.QUEUED
                dispatcher.pendingQueue.add(task)
                dispatcher.repository.updateStatus(task.id, DownloadStatus.QUEUED)
            }
        }
        dispatcher.publishTasks()
        dispatcher.launchSyncJob()
    }
}
