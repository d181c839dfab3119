/*
 * Pauses each listed task by taking it out of the pending queue, marking it PAUSED, storing it in
 * the paused map and persisting that status, then republishes the task list and resyncs.
 */
package app.download.task2

import app.download.model.DownloadStatus

class TaskPauser(
    private val taskIds: List<Long>,
    private val dispatcher: DownloadDispatcher
) {
    suspend fun pause() {
        taskIds.forEach { taskId ->
            val taskInQueue = dispatcher.pendingQueue.find { it.id == taskId }
            if (taskInQueue != null) {
                dispatcher.pendingQueue.remove(taskInQueue)
            }
            // A running task takes precedence over a queued one with the same id.
            val taskToPause = dispatcher.activeTasks[taskId] ?: taskInQueue
            // Ids found in neither the queue nor the active map are skipped.
            if (taskToPause != null) {
                taskToPause.status = DownloadStatus.PAUSED
                dispatcher.pausedTasks[taskToPause.id] = taskToPause
                dispatcher.repository.updateStatus(taskToPause.id, DownloadStatus.PAUSED)
            }
        }

        dispatcher.publishTasks()
        dispatcher.launchSyncJob()
    }
}
