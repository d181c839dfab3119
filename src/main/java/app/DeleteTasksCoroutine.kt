package app

import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import java.io.File

internal suspend fun DownloadController.deleteTasks(ids: List<Long>) {
    resumeRequestedIds.removeAll(ids.toSet())
    pendingIds.removeAll(ids.toSet())

    val entities = mutableListOf<DownloadTaskEntity>()
    ids.forEach { id ->
        queuedTasks.find { it.id == id }?.let {
            queuedTasks.remove(it)
            entities.add(it)
        }
        activeTasks.remove(id)?.let { entities.add(it) }
        pausedTasks.remove(id)?.let { entities.add(it) }
    }

    // Fallback: load from DB for anything not in memory
    val foundIds = entities.map { it.id }.toSet()
    // Rows are loaded whatever their status, so completed downloads also lose their files.
    ids.filter { it !in foundIds }.forEach { id ->
        source.dao.findById(id)?.let { entities.add(it) }
    }

    entities.forEach { entity ->
        // Cancel the scheduled work for this task
        workManager.cancelUniqueWork(entity.id.toString())
        cancelEntity(entity)
        if (entity.filePath.isNotBlank()) {
            // A failed file delete is swallowed, and the row is still removed below.
            runCatching { File(entity.filePath).delete() }
        }
    }

    // Batch DB delete in a single query
    source.dao.deleteByIds(*ids.toLongArray())
    notifyChanged()
}
