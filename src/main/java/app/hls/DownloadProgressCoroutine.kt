package app.hls

import app.input.AppUtilsCore
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.m3u8.DownloadWorkerM3u8
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

// Throttled progress report: runs at most once per second and only when the percentage
// changes; checks free storage, then updates the notification, the status updater and
// the DB row.
internal suspend fun reportDownloadProgress(
    progress: Progress,
    lastReportGuard: AtomicLong,
    lastPercent: AtomicInteger,
    input: M3u8WorkInput,
    worker: DownloadWorkerM3u8,
    segmentIndex: Int
) {
    // Capped at 99 so progress never reads 100 before completion; 199 of 200 segments gives 99.
    val percent = if (progress.segmentsTotal > 0) {
        (progress.segmentsDone.toDouble() / progress.segmentsTotal * 100).toInt().coerceIn(0, 99)
    } else 0

    val now = System.currentTimeMillis()
    val lastReportTime = lastReportGuard.get()
    if (percent == lastPercent.get() || now - lastReportTime < 1_000L) return
    // Only the caller whose compareAndSet succeeds reports; a concurrent caller that read the same
    // time returns here.
    if (!lastReportGuard.compareAndSet(lastReportTime, now)) return

    lastPercent.set(percent)

    // Abort when less than 20 MiB of storage is left
    if (AppUtilsCore.availableSpace(input.filePath) < 20_971_520L) {
        throw InsufficientStorageError("Insufficient storage")
    }

    worker.promoteToForeground(segmentIndex, input.displayTitle, percent)
    worker.statusUpdater.updateProgress(percent, input.dbTaskId, progress.bytesDone, 0L)
    // The DB row is written only while statusUpdater does not report the task as active.
    if (worker.statusUpdater.isTaskActive(input.dbTaskId)) return
    worker.taskRepository.dao.updateProgress(
        input.dbTaskId,
        percent,
        progress.bytesDone,
        0L,
        System.currentTimeMillis()
    )
}
