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
)
