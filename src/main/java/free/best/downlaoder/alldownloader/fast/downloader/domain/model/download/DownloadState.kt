/*
 * Sealed hierarchy of one download's states, so a when over it can be exhaustive without an else
 * branch.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model.download

/**
 * 下载任务状态机。
 * - 单任务的生命周期状态（running/paused/success/error）在此建模。
 */
sealed class DownloadState {
    /**
     * Each progress update carries a full snapshot of byte counts and speed.
     */
    data class InProgress(
        val progress: Int,
        val downloadedBytes: Long,
        val totalBytes: Long,
        val speedBps: Long
    ) : DownloadState()
    data object Paused : DownloadState()
    data object Success : DownloadState()
    data class Error(val message: String, val cause: Throwable? = null) : DownloadState()
}
