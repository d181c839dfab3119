package app.hls

import android.util.Log
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.m3u8.DownloadWorkerM3u8
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import androidx.work.ListenableWorker.Result
import androidx.work.WorkInfo

internal suspend fun stopStatusCoroutine(
    input: M3u8WorkInput,
    worker: DownloadWorkerM3u8,
    notificationId: Int
): Any {
    val taskRepository = worker.taskRepository
    Log.w(
        "DownloadWorkerM3u8",
        "Stopped for dbTaskId=${input.dbTaskId}, " +
            "stopped=${worker.isStopped}, reason=${worker.stopReason}"
    )
    val status = taskRepository.dao.getStatus(input.dbTaskId)
    val stillRunning = worker.isStopped && status == DownloadStatus.RUNNING
    // Stop reasons 1 (cancelled by the app) and 13 (stopped by the user)
    val stoppedOnRequest = worker.stopReason == WorkInfo.STOP_REASON_CANCELLED_BY_APP ||
        worker.stopReason == WorkInfo.STOP_REASON_USER
    // The worker was stopped while the row is still RUNNING, and the stop reason is neither 1 nor
    // 13: ask for a retry and leave the status and notification unchanged.
    if (stillRunning && !stoppedOnRequest) {
        return Result.retry()
    }
    // A missing row or a cancelled task keeps its status; any other status becomes PAUSED in both
    // places.
    if (status != null && status != DownloadStatus.CANCELED) {
        taskRepository.updateStatus(input.dbTaskId, DownloadStatus.PAUSED)
        worker.statusUpdater.updateStatus(input.dbTaskId, DownloadStatus.PAUSED)
    }
    worker.cancelNotification(notificationId)
    return Result.success()
}
