package app.ui3

import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import java.io.File

/**
 * Data class equality compares all four fields, so the same task with a different size or
 * modification time is a different value.
 */
data class CompletedFile(
    val task: DownloadTaskEntity,
    val file: File,
    val sizeBytes: Long,
    val lastModified: Long
) {
    /** The task's file as it is on disk now. */
    constructor(task: DownloadTaskEntity) : this(task, File(task.filePath), File(task.filePath).length(), File(task.filePath).lastModified())
}
