/*
 * Copies each active task's progress and byte counts to the DAO, passing the same fixed interval
 * with every write.
 */
package app.download.task2

class ProgressReporter(private val dispatcher: DownloadDispatcher, private val interval: Long) {
    suspend fun report() {
        // This is a live view of the concurrent map, so tasks added or removed during the loop may
        // or may not be written.
        val tasksSnapshot = dispatcher.activeTasks.values
        for (task in tasksSnapshot) {
            dispatcher.repository.dao.updateProgress(
                task.id,
                task.progress,
                task.downloadedBytes,
                task.totalBytes,
                interval
            )
        }
    }
}
