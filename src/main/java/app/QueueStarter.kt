/*
 * Under the controller's mutex, moves queued tasks into activeTasks, marks each one RUNNING and
 * starts it. It stops when the concurrency limit is reached or the queue is empty, and it starts
 * nothing while Wi-Fi is required but missing.
 */
package app

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import kotlinx.coroutines.sync.withLock
import util.NetworkUtil

class QueueStarter(private val controller: DownloadController) {

    suspend fun run() {
        controller.mutex.withLock {
            // Nothing is started while Wi-Fi is required but not available
            if (controller.config.wifiOnly && !NetworkUtil.isWifiConnected(controller.context)) {
                return@withLock
            }
            // With a limit of 3 and 1 active task, at most 2 tasks start; a limit of 0 starts
            // none.
            while (controller.activeTasks.size < controller.config.maxConcurrentDownloads) {
                val next = controller.queuedTasks.poll() ?: break
                next.status = DownloadStatus.RUNNING
                controller.activeTasks[next.id] = next
                controller.startTask(next)
            }
        }
    }
}
