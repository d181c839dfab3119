/*
 * Flat status values for a download; unlike DownloadState, they carry no progress or error data.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model.download

/**
 * 下载状态枚举。
 */
enum class DownloadStatus {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    FAILED,
    CANCELED
}
