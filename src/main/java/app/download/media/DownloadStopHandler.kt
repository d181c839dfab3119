package app.download.media

import android.os.Build
import android.util.Log
import androidx.work.ListenableWorker.Result
import androidx.work.WorkInfo
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.work.DownloadWorker
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import java.util.concurrent.CancellationException

/**
 * Handles a cancelled download run for [DownloadWorker]: retries when the system
 * stopped a running task, pauses when the work was otherwise stopped, and marks
 * the task cancelled in every other case.
 */
suspend fun DownloadWorker.handleStop(
    taskId: Long,
    entity: DownloadTaskEntity,
    attempt: Int,
    e: CancellationException
): Result {
    // Check if user explicitly cancelled (via UI) or just stopped by system
    val taskStatus = taskRepository.getStatus(taskId)
    // Cancellation is decided from the stored task status, not from the exception.
    val isUserCancelled = taskStatus == DownloadStatus.CANCELED

    // Stopped by the system while running: let WorkManager retry it
    if (isStopped && taskStatus == DownloadStatus.RUNNING &&
        stopReason != WorkInfo.STOP_REASON_CANCELLED_BY_APP && stopReason != WorkInfo.STOP_REASON_USER
    ) {
        Log.w("DownloadWorker", "Stopped by system for taskId=$taskId, reason=$stopReason, will resume")
        return Result.retry()
    }

    // Also reached when a RUNNING task was stopped by the app or the user, or when the status is
    // neither RUNNING nor CANCELED. All of these become PAUSED.
    if (isStopped && !isUserCancelled) {
        // Stopped but not user cancelled - treat as PAUSED
        Log.w("DownloadWorker", "Stopped for taskId=$taskId, reason=${if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) stopReason else -1}")
        // Both the repository and the controller are updated, so persisted and live status agree.
        taskRepository.updateStatus(entity.id, DownloadStatus.PAUSED)
        downloadController.updateStatus(taskId, DownloadStatus.PAUSED)

        // Cancel notification with attempt count
        cancelNotification(attempt)

        clearThrottleCache(entity)
        
        // Success rather than retry, so WorkManager does not rerun a paused task.
        return Result.success()
    }

    // Work cancelled, or the user cancelled the task
    Log.w("DownloadWorker", "Work cancelled for taskId=$taskId: ${e.message}")
    // Reached when the work was not stopped, or when the status was already CANCELED.
    taskRepository.updateStatus(entity.id, DownloadStatus.CANCELED)

    clearThrottleCache(entity)
    return Result.success()
}
