/*
 * Cancels downloads by id: drops them from the in-memory queues and request sets, looks up the
 * rest in the database, marks every found task canceled in one update, then cancels its work and
 * notifies listeners.
 */
package app

import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus

internal suspend fun DownloadController.cancelTasks(ids: List<Long>) {
    resumeRequestedIds.removeAll(ids.toSet())
    pendingIds.removeAll(ids.toSet())

    val entities = mutableListOf<DownloadTaskEntity>()
    ids.forEach { id ->
        queuedTasks.find { it.id == id }?.let {
            queuedTasks.remove(it)
            entities.add(it)
        }
        // An id present in several collections adds one entity per collection, so entities may
        // hold duplicates.
        activeTasks.remove(id)?.let { entities.add(it) }
        pausedTasks.remove(id)?.let { entities.add(it) }
    }

    // Fallback: check DB for anything not found
    val foundIds = entities.map { it.id }.toSet()
    ids.filter { it !in foundIds }.forEach { id ->
        source.dao.findById(id)?.let { entity ->
            if (entity.status != DownloadStatus.COMPLETED && entity.status != DownloadStatus.CANCELED) {
                // Completed or already canceled tasks are skipped, keeping their status and time.
                entities.add(entity)
            }
        }
    }

    // With nothing to cancel, listeners are still notified but no database write happens.
    if (entities.isEmpty()) {
        notifyChanged()
        return
    }

    // Batch update DB
    source.dao.updateStatusByIds(
        ids = entities.map { it.id },
        status = DownloadStatus.CANCELED,
        time = System.currentTimeMillis()
    )

    entities.forEach { entity ->
        // Cancel the scheduled work for this task
        workManager.cancelUniqueWork(entity.id.toString())
        cancelEntity(entity)
    }
    notifyChanged()
}
